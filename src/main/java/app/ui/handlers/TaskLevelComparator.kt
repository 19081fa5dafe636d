/*
 * Sorts items in ascending order of task level using compareValues. Every element must be a
 * TaskListItem, or the cast fails.
 */
package app.ui.handlers

import app.blocklist.TaskListItem
import java.util.Comparator

/**
 * Orders items by their task level.
 */
class TaskLevelComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val level1 = (o1 as TaskListItem).task.taskLevel
        val level2 = (o2 as TaskListItem).task.taskLevel

        return compareValues(level1, level2)
    }

}

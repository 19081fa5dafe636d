/*
 * Orders TaskEntry values by where each task id appears in order. Ids not in the list get index -1
 * and sort first.
 */
package app.ui.handlers

import app.blocklist.TaskEntry

class TaskOrderComparator<T>(private val order: ArrayList<Int>) : Comparator<T> {

    override fun compare(o: T, o1: T): Int {
        val first = (o as TaskEntry).info.taskId
        val second = (o1 as TaskEntry).info.taskId

        return compareValues(order.indexOf(first), order.indexOf(second))
    }
}

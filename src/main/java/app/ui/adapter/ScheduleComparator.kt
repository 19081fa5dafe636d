/*
 * Orders ClassJobEntry values by scheduleX as an Int, falling back to scheduleY only when X ties.
 */
package app.ui.adapter

import app.key.ClassJobEntry

object ScheduleComparator : (ClassJobEntry, ClassJobEntry) -> Int, java.io.Serializable {
    override fun invoke(first: ClassJobEntry, second: ClassJobEntry): Int {
        var ret = first.scheduleX.toInt().compareTo(second.scheduleX.toInt())
        val firstY = first.scheduleY.toInt()
        val secondY = second.scheduleY.toInt()
        // Example: (1,5) against (1,2) ties on X, so Y decides and the result is 1.
        if(ret == 0) {
            ret = firstY.compareTo(secondY)
        }
        return ret
    }
}

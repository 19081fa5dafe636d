/*
 * Holds one retainer's venture summary: the retainer, its requested task, a pending task with an
 * existence flag, and optional request tasks.
 */
package app.blocklist

import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask

data class RetainerVentureSummaryDetail constructor(
    var retainer: Retainer,
    var requestedTask: RetainerVentureTask,
    val pendingTaskExists: Boolean
    , val pendingTask: PendingTask
    , val requestTaskList: List<RequestTask>?
) {
    /**
     * Returns pendingTaskExists under an is-prefixed name.
     */
    val isPendingTaskExists: Boolean
        get() = pendingTaskExists
}

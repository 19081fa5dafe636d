package app.blocklist

import com.quanefen.sight.dto.response.RetainerVentureTask

/**
 * A row of the venture task list: a task the retainer can take, and the label searched in
 * Japanese (its kana reading).
 */
data class RequestTask(val task: RetainerVentureTask, val label: String) {
    /** The same task, under the name the history ordering reads. */
    val info: RetainerVentureTask get() = task
}

typealias TaskListItem = RequestTask

typealias TaskEntry = RequestTask

typealias VentureListItem = RequestTask

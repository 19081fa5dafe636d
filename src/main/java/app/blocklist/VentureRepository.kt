package app.blocklist

import app.db.repo.GameDataRepository
import com.quanefen.sight.dto.response.RetainerVentureResponse
import text.KanaNormalizer

/**
 * The last venture state fetched for each retainer, kept for the venture screens in this process.
 */
class VentureRepository {
    private val summaries = HashMap<String, RetainerVentureSummaryDetail>()

    /** Keeps the response under its retainer; each task's label is its reward's kana reading. */
    fun save(response: RetainerVentureResponse) {
        val tasks = response.requestTaskList?.map { task ->
            val reading = GameDataRepository.findEntryByKey(task.reward.catalogId)?.reading ?: ""
            RequestTask(task, KanaNormalizer.normalize(reading))
        }
        summaries[response.retainer.retainerId] = RetainerVentureSummaryDetail(
            response.retainer,
            response.requestedTask,
            response.pendingTaskExists,
            response.pendingTask,
            tasks
        )
    }

    /** The kept states by retainer id, for updating in place. */
    val retainersById: MutableMap<String, RetainerVentureSummaryDetail>
        get() = summaries

    fun clear() {
        summaries.clear()
    }

    fun getRetainerSummary(retainerId: String): RetainerVentureSummaryDetail? = summaries[retainerId]

    fun getSummary(retainerId: String): RetainerVentureSummaryDetail? = getRetainerSummary(retainerId)

    fun getSummaryDetail(retainerId: String): RetainerVentureSummaryDetail? = getRetainerSummary(retainerId)

    companion object {
        @JvmStatic
        val instance = VentureRepository()
    }
}

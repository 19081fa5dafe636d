package app.db.repo

import app.chat.message.AppDatabase
import app.dto2.ScheduleList.Schedule
import app.dto2.ScheduleModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ScheduleDao

/**
 * The schedules received from the server, kept in app.db (t_schedule) by sid.
 */
object ScheduleRepository {

    private fun <T> inTransaction(block: (ScheduleDao) -> T): T? {
        val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, AppDatabase.APP_DB) ?: return null
        val db = helper.getWritableDatabase(helper.passphrase)
        db.beginTransaction()
        try {
            val result = block(ScheduleDao(db))
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    @JvmStatic
    fun save(schedules: List<Schedule>) {
        inTransaction { it.insertSchedules(schedules) }
    }

    /** The stored schedule with this sid, or null. */
    @JvmStatic
    fun find(sid: String): Schedule? = inTransaction { it.find(sid) }

    /** The stored list row of this sid, as the schedule screens name the look-up. */
    @JvmStatic
    fun findSchedule(sid: String): Schedule? = find(sid)

    // Schedule details fetched in this session, by sid; t_schedule keeps only the list rows.
    private val details = HashMap<String, ScheduleModel.Schedule>()

    @JvmStatic
    fun save(model: ScheduleModel) {
        model.schedule?.let { details[it.sid] = it }
    }

    @JvmStatic
    fun saveSchedule(model: ScheduleModel) = save(model)

    /** A fetched detail: each of its schedules kept as save(model) keeps one. */
    @JvmStatic
    fun save(detail: ScheduleModel.Detail) = detail.entries?.forEach { save(ScheduleModel(it)) }

    @JvmStatic
    fun findDetail(sid: String): ScheduleModel.Schedule? = details[sid]
}

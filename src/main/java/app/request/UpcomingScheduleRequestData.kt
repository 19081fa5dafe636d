package app.request

import com.quanefen.sight.SightApplication

/**
 * Holds the character id so a caller can run the upcoming-schedule request later with its own
 * params.
 */
class UpcomingScheduleRequestData(private val characterId: String) {
    suspend operator fun invoke(params: Map<String, String?>): Any? {
        val api = SightApplication.instance.scheduleService
        return api.getUpcomingSchedule(params, characterId)
    }
}

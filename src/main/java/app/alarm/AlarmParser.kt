package app.alarm

import app.dto.EorzeaAlarmDto
import com.quanefen.sight.SightApplication
import util001.framework.init.SharedConstants
import java.util.TimeZone

/**
 * Reads one line of alarm command text, in the form the export writes:
 * command "description" base-time [repeat] time minutes-before sound, for example
 * /alarm "Gather" et rp 0600 5 se00. Time is hhmm, or mm alone for a repeating lt/st alarm.
 * A line must match [primary] or [secondary] throughout.
 */
class AlarmParser(private val primary: LocalizedCommandArgs, private val secondary: LocalizedCommandArgs) {

    /** The alarm of [line], on and for the signed-in user; throws IllegalArgumentException when the line is not an alarm command. */
    fun parse(line: String): EorzeaAlarmDto =
        parseWith(line, primary) ?: parseWith(line, secondary)
            ?: throw IllegalArgumentException("Not an alarm command: $line")

    private fun parseWith(line: String, format: LocalizedCommandArgs): EorzeaAlarmDto? {
        val text = line.trim()
        if (!text.startsWith(format.alarm)) return null
        val rest = text.substring(format.alarm.length)
        val open = rest.indexOf('"')
        val close = rest.lastIndexOf('"')
        if (open < 0 || close <= open || rest.substring(0, open).isNotBlank()) return null
        val description = rest.substring(open + 1, close)

        var baseTime: String? = null
        var repeat = false
        var sound: String? = null
        val numbers = ArrayList<String>()
        for (token in rest.substring(close + 1).split(SharedConstants.SEPARATOR)) {
            when {
                token.isEmpty() -> {}
                token == format.et -> baseTime = "et"
                token == format.lt -> baseTime = "lt"
                token == format.st -> baseTime = "st"
                token == format.repeat -> repeat = true
                token.all { it.isDigit() } -> numbers.add(token)
                token.startsWith(format.se) && token.length > format.se.length &&
                    token.substring(format.se.length).all { it.isDigit() } ->
                    sound = "se" + token.substring(format.se.length)
                else -> return null
            }
        }
        if (baseTime == null || sound == null || numbers.size != 2) return null

        // Repeating local and server time alarms ring every hour, so only their minute is written.
        val minuteOnly = repeat && (baseTime == "lt" || baseTime == "st")
        val time = numbers[0]
        if (time.length != (if (minuteOnly) 2 else 4)) return null
        val hours = if (minuteOnly) 0 else time.substring(0, 2).toInt()
        val mins = time.substring(time.length - 2).toInt()
        val minutesBefore = numbers[1].toIntOrNull() ?: return null
        if (hours > 23 || mins > 59 || minutesBefore > 60) return null

        return EorzeaAlarmDto(
            cid = SightApplication.instance.sessionKey ?: "",
            baseTime = baseTime,
            repeat = repeat,
            hours = hours,
            mins = mins,
            description = description,
            sound = sound,
            minutesBefore = minutesBefore,
            deviceTimeZone = TimeZone.getDefault().id,
            active = true
        )
    }
}

package app.blocklist

import androidx.lifecycle.ViewModel
import app.data.SoundData

/**
 * The alarm sounds, keyed as the alarm code and its command text name them: se00, the sound a new
 * alarm takes, then se01 to se16, the chat sound effects. Each plays the notification sound it
 * stands for and shows the label select_alarm_<key>, as the alarm setting screen names it.
 */
class SoundSelectViewModel : ViewModel() {
    val sounds: List<SoundData> = NotificationSoundViewModel().sounds
        .filter { it.key == "select_se_mog_01" || it.key.startsWith("select_se_tell_") }
        .mapIndexed { i, sound ->
            val key = "se" + i.toString().padStart(2, '0')
            sound.copy(key = key, tag = "select_alarm_$key", displayOrder = i + 1)
        }

    /** The sound of [key], or null for a key the list lacks. */
    fun findSoundByKey(key: String?): SoundData? = sounds.firstOrNull { it.key == key }
}

/*
 * Builds a fixed, in-memory list of notification sound entries once for each ViewModel instance
 * and looks entries up by key. The list keeps the order in which init adds its entries.
 * findSoundByKey scans that list from the start and returns the first entry whose key matches, so
 * with a duplicate key the later entry could never be found.
 */
package app.blocklist

import androidx.lifecycle.ViewModel
import app.data.SoundData
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class NotificationSoundViewModel : ViewModel() {
    /**
     * The list is public and mutable, so callers can change it after init. Each entry's fifth
     * argument is its list index plus one, running from 1 to 19.
     */
    val sounds = ArrayList<SoundData>()
    init {
        // Unlike every entry after it, this first entry passes false as its fourth argument and
        // null instead of a raw sound resource.
        sounds.add(SoundData("select_se_none", "select_se_none", true, false, 1, null))

        // Every entry passes the same string as its first two arguments. Only the raw resource and
        // the running number differ from one entry to the next.
        sounds.add(SoundData("select_se_mog_01", "select_se_mog_01", true, true, 2,
            R.raw.a02_se_notification_01))

        sounds.add(SoundData("select_se_mog_02", "select_se_mog_02", true, true, 3,
            R.raw.a03_se_notification_02))
        sounds.add(SoundData("select_se_tell_01", "select_se_tell_01", true, true, 4,
            R.raw.se_tell_01))
        sounds.add(SoundData("select_se_tell_02", "select_se_tell_02", true, true, 5,
            R.raw.se_tell_02))
        sounds.add(SoundData("select_se_tell_03", "select_se_tell_03", true, true, 6,
            R.raw.se_tell_03))
        sounds.add(SoundData("select_se_tell_04", "select_se_tell_04", true, true, 7,
            R.raw.se_tell_04))
        sounds.add(SoundData("select_se_tell_05", "select_se_tell_05", true, true, 8,
            R.raw.se_tell_05))
        sounds.add(SoundData("select_se_tell_06", "select_se_tell_06", true, true, 9,
            R.raw.se_tell_06))
        sounds.add(SoundData("select_se_tell_07", "select_se_tell_07", true, true, 10,
            R.raw.se_tell_07))
        sounds.add(SoundData("select_se_tell_08", "select_se_tell_08", true, true, 11,
            R.raw.se_tell_08))
        sounds.add(SoundData("select_se_tell_09", "select_se_tell_09", true, true, 12,
            R.raw.se_tell_09))
        sounds.add(SoundData("select_se_tell_10", "select_se_tell_10", true, true, 13,
            R.raw.se_tell_10))
        sounds.add(SoundData("select_se_tell_11", "select_se_tell_11", true, true, 14,
            R.raw.se_tell_11))
        sounds.add(SoundData("select_se_tell_12", "select_se_tell_12", true, true, 15,
            R.raw.se_tell_12))
        sounds.add(SoundData("select_se_tell_13", "select_se_tell_13", true, true, 16,
            R.raw.se_tell_13))
        sounds.add(SoundData("select_se_tell_14", "select_se_tell_14", true, true, 17,
            R.raw.se_tell_14))
        sounds.add(SoundData("select_se_tell_15", "select_se_tell_15", true, true, 18,
            R.raw.se_tell_15))
        sounds.add(SoundData("select_se_tell_16", "select_se_tell_16", true, true, 19,
            R.raw.se_tell_16))
    }

    fun findSoundByKey(key: String?): SoundData? {
        // Returns null when no entry's key equals the argument.
        val sound = sounds.firstOrNull { it.key == key }
        return sound
    }
}

package app.alarm

import android.content.Context

/** The tokens of the game's alarm text command, read once and then shared. */
object AlarmLocalizer {
    private var args: LocalizedCommandArgs? = null

    fun load(context: Context?) {
        if (args == null) args = LocalizedCommandArgs()
    }

    fun get(context: Context?): LocalizedCommandArgs = args ?: LocalizedCommandArgs().also { args = it }
}

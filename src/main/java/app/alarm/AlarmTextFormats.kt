package app.alarm

import android.content.Context

/** The command tokens an alarm import reads: the app language's ones first, then the plain ones. */
object AlarmTextFormats {
    fun primaryFormat(context: Context?): LocalizedCommandArgs {
        AlarmLocalizer.load(context)
        return AlarmLocalizer.get(context)
    }

    fun secondaryFormat(context: Context?): LocalizedCommandArgs = LocalizedCommandArgs()
}

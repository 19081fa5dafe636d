/*
 * Holds extra keys and master data names that the character selection and alarm screens read; some
 * reuse SharedConstants values, so those keys always equal the shared ones.
 */
package util001.framework.init

/**
 * Extra keys and master data names of the character selection and Eorzea alarm screens.
 */
object StringConstants {
    const val EXTRA_CHARACTER = "CHARACTER_DATA"
    const val EXTRA_DATA_CENTER = "DATA_CENTER"
    const val LODESTONE_REPLACEMENT = SharedConstants.BUTTON_ACTION
    const val LOGIN_ERROR_MESSAGE = "Boot_CharacterList_Ng"
    const val CONNECTION_ERROR_MESSAGE = "Boot_CharacterList_Connection_Ng"

    /**
     * Same text as SharedConstants.ALARM_ID, but written as its own literal.
     */
    const val EXTRA_ALARM_ID = "ALARM_ID"
    const val EXTRA_TITLE = "TITLE"
    const val EXTRA_MESSAGE = "MESSAGE"
    const val EXTRA_ICON = "ICON"
    const val EXTRA_REPEATABLE = "REPEATABLE"

    const val SOUND_RESULT_KEY = SharedConstants.ACTIVITY_NAME
    const val SOUND_RESULT_TAG = "EorzeaAlarmSoundSelectActivity"
    const val EXTRA_CURRENT_SOUND = "DEFAULT_SOUND"
    const val EXTRA_SELECTED_SOUND = "SELECTED_SOUND"
}

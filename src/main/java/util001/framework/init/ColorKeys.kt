package util001.framework.init

/**
 * Theme colour attribute names of the retainer selection list.
 */
object ColorKeys {
    const val NORMAL_TEXT_COLOR = BA.CB
    const val MAX_COUNT_COLOR = BA.BB
    const val ALERT_ICON_COLOR = "ItemCharacterSelectIconAlertColor"
}

package util001.framework.init

/**
 * Theme colour attribute names of the retainer selection list.
 */
object ColorKeys {
    const val NORMAL_TEXT_COLOR = SharedConstants.COMMON_TXT_BASE_COLOR
    const val MAX_COUNT_COLOR = SharedConstants.COMMON_TXT_CAUTION_COLOR
    const val ALERT_ICON_COLOR = "ItemCharacterSelectIconAlertColor"
}

package util001.framework.init

/**
 * Extras of the character confirmation screen.
 */
object IntentKeys {
    const val KEY_CHARACTER_DATA = StringConstants.EXTRA_CHARACTER
    const val KEY_LODESTONE_ID = StringConstants.EXTRA_DATA_CENTER

    // Portrait URL with the last update time appended, so a new portrait is not served from cache
    const val FORMAT_CHARACTER_IMAGE = "%s?%d"
}

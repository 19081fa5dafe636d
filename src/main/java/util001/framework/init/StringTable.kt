/*
 * Gives the market listing and item screens their own names for keys and texts, mostly aliases of
 * SharedConstants so these extras match what other screens write; EXTRA_CHARACTER_LOCKED, for
 * example, is the same key as FROM_PURCHASE_FLOW.
 */
package util001.framework.init

/**
 * Extra keys, texts and colour attribute names of the market listing and item screens.
 */
object StringTable {
    const val EXTRA_SOURCE = SharedConstants.ACTIVITY_NAME
    const val CALLBACK_KEY = SharedConstants.ACTIVITY_NAME
    const val UPDATE_KEY = SharedConstants.EXTRA_MERGED
    const val EXTRA_CATALOG_ITEM = SharedConstants.KEY_ITEM
    const val EXTRA_CHARACTER_LOCKED = SharedConstants.FROM_PURCHASE_FLOW
    const val EXTRA_FAVORITE_CHANGED = SharedConstants.FAVORITE_CHANGED
    const val EXTRA_MARKET_MODE = SharedConstants.KEY_WATCHED
    const val EXTRA_ITEM_NAME = SharedConstants.EXTRA_COMMENT

    const val COUNT_SEPARATOR = SharedConstants.COUNT_SEPARATOR
    const val NAME_SEPARATOR = SharedConstants.NAME_SEPARATOR
    /**
     * Literals, not built from DASH and SLASH, so editing those leaves these unchanged.
     */
    const val LOCKED_COUNT_PREFIX = "-/"
    const val LOCKED_GIL_TEXT = "-"
    const val EMPTY_TOTAL_TEXT = "-"
    const val AMOUNT_PREFIX = "-"

    /**
     * Same text as SharedConstants.THEME_ACCENT_COLOR and COMMON_TXT_DISABLE_COLOR, but separate
     * literals.
     */
    const val STATUS_COLOR_EQUIPPED = "ThemeAccentColor"
    const val STATUS_COLOR_UNEQUIPPED = "CommonTxtDisableColor"
}

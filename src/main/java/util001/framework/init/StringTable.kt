package util001.framework.init

/**
 * Extra keys, texts and colour attribute names of the market listing and item screens.
 */
object StringTable {
    const val EXTRA_SOURCE = BA.iA
    const val CALLBACK_KEY = BA.iA
    const val UPDATE_KEY = BA.EXTRA_MERGED
    const val EXTRA_CATALOG_ITEM = BA.KEY_ITEM
    const val EXTRA_CHARACTER_LOCKED = BA.Ma
    const val EXTRA_FAVORITE_CHANGED = BA.TB
    const val EXTRA_MARKET_MODE = BA.KEY_WATCHED
    const val EXTRA_ITEM_NAME = BA.EXTRA_COMMENT

    const val COUNT_SEPARATOR = BA.COUNT_SEPARATOR
    const val NAME_SEPARATOR = BA.NAME_SEPARATOR
    const val LOCKED_COUNT_PREFIX = "-/"
    const val LOCKED_GIL_TEXT = "-"
    const val EMPTY_TOTAL_TEXT = "-"
    const val AMOUNT_PREFIX = "-"

    const val STATUS_COLOR_EQUIPPED = "ThemeAccentColor"
    const val STATUS_COLOR_UNEQUIPPED = "CommonTxtDisableColor"
}

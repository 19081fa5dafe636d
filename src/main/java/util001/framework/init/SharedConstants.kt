/*
 * Holds compile-time strings that many screens share: intent extra keys, names of master data
 * entries for messages, dialogs, categories, limits and errors, theme colour attribute names, and
 * separators and formats. Many constants are aliases of one base string, so several names resolve
 * to the same value; KEY_FROM, EXTRA_CALLER and RESULT_ACTION, for example, all equal
 * "ACTIVITY_NAME". Extras with equal keys overwrite each other in one Intent, so two aliases of
 * one base cannot carry different values at once. Each const val is inlined where it is used, so
 * changing a base string changes every alias with it.
 */
package util001.framework.init

/**
 * Shared constants: intent extra keys, master data names (messages, dialogs, categories), theme
 * colour attribute names, separators and formats.
 */
object SharedConstants {
    // Intent extras. A result names the screen that sent it under ACTIVITY_NAME.
    const val ACTIVITY_NAME = "ACTIVITY_NAME"
    /**
     * The seven aliases here all equal ACTIVITY_NAME, so a reader checking the sender under any of
     * them reads the same extra.
     */
    const val KEY_FROM = ACTIVITY_NAME
    const val EXTRA_CALLER = ACTIVITY_NAME
    const val RESULT_SOURCE_KEY = ACTIVITY_NAME
    const val EXTRA_RESULT_SOURCE = ACTIVITY_NAME
    const val RESULT_INTENT_SOURCE = ACTIVITY_NAME
    const val RESULT_ACTION = ACTIVITY_NAME
    const val ACTION_ACTIVITY_RESULT = ACTIVITY_NAME
    /**
     * Screen names written as plain strings, so renaming a class does not change them;
     * RESULT_INTENT_TARGET holds a screen name like these, not a key.
     */
    const val CHAT_ROOM_ICON_SETTING_ACTIVITY = "ChatRoomIconSettingActivity"
    const val CHAT_ROOM_MEMBER_SELECT_ACTIVITY = "ChatRoomMemberSelectActivity"
    const val EDIT_HOME_MENU_ACTIVITY = "EditHomeMenuActivity"
    const val RESULT_INTENT_TARGET = "CurrencyShopActivity"

    // Whether the screen was opened from the purchase flow
    const val FROM_PURCHASE_FLOW = "FROM_PURCHASE_FLOW"
    /**
     * All five aliases resolve to "FROM_PURCHASE_FLOW", so a flag put under one is read back under
     * any other.
     */
    const val KEY_FROM_PURCHASE = FROM_PURCHASE_FLOW
    const val EXTRA_FROM_PURCHASE_FLOW = FROM_PURCHASE_FLOW
    const val FROM_PURCHASE_FLOW_TAG = FROM_PURCHASE_FLOW
    const val EXTRA_FLAG = FROM_PURCHASE_FLOW
    const val flagExtraKey = FROM_PURCHASE_FLOW

    /**
     * KEY_ITEM ("CATALOG_ITEM") and EXTRA_ITEM ("ITEM_INFO") are different keys, so the catalog
     * item and the item info travel separately.
     */
    const val KEY_ITEM = "CATALOG_ITEM"
    const val EXTRA_CATALOG_ITEM = KEY_ITEM
    const val ITEM_CATALOG_ITEM = KEY_ITEM
    const val EXTRA_ITEM = "ITEM_INFO"
    const val itemExtraKey = EXTRA_ITEM
    const val EXTRA_PARAMS = "PARAMS"
    const val mapExtraKey = EXTRA_PARAMS
    const val KEY_ITEM_COUNTS = "FAVORITE_COUNTS"
    const val EXTRA_FAVORITE_COUNTS = KEY_ITEM_COUNTS
    const val KEY_WATCHED = "WATCHED"
    /**
     * KEY_WATCHED backs EXTRA_IS_BLOCKED, EXTRA_SHOW_ACQUISITION and
     * StringTable.EXTRA_MARKET_MODE, so those three cannot hold different values in one intent.
     */
    const val EXTRA_IS_BLOCKED = KEY_WATCHED
    const val FAVORITE_CHANGED = "FAVORITE_CHANGED"
    const val FROM_EXHIBIT = "FROM_EXHIBIT"
    /**
     * The value is "ITEM_NAME", whatever the constant's name; StringTable.EXTRA_ITEM_NAME reuses
     * it.
     */
    const val EXTRA_COMMENT = "ITEM_NAME"
    const val EXTRA_SHOW_ACQUISITION = KEY_WATCHED
    const val EXTRA_OWNED_STACK = "OWNED_STACK"
    const val EXTRA_MERGED = "MERGED"

    /**
     * Three extras share "BIRTH_DATE"; AgeJobsTest reads the shop's birth date under
     * EXTRA_BIRTH_DATE, the same key as EXTRA_SHOP_ARGUMENT and EXTRA_SHOP_INFO.
     */
    const val BIRTHDATE = "BIRTH_DATE"
    const val EXTRA_BIRTH_DATE = BIRTHDATE
    const val EXTRA_SHOP_ARGUMENT = BIRTHDATE
    const val EXTRA_SHOP_INFO = BIRTHDATE
    const val LISTED_ITEM_NAME = "LISTED_ITEM_NAME"

    const val EXTRA_ORIGINAL_ICON = "ORIGINAL_ICON"
    const val EXTRA_CURRENT_ICON = "CURRENT_ICON"
    const val EXTRA_ICON_SETTING_MODE = "ICON_SETTING_MODE"
    const val EXTRA_CHAT_ROOM_INFO = "CHAT_ROOM_INFO"

    const val DETAIL_SCHEDULE = "DETAIL_SCHEDULE"
    const val FC_CHAT_MESSAGE = "FC_CHAT_MESSAGE"
    const val MESSAGE_KEY = FC_CHAT_MESSAGE
    const val EXTRA_CATEGORY_ID = "CATEGORY"
    const val MASTER_CID = "MASTER_CID"
    const val RID = "RID"
    const val SCHEDULE_CHANGED = "SCHEDULE_CHANGED"
    const val ALARM_CHANGED = "ALARM_CHANGED"
    const val MEMBER_CHANGED = "MEMBER_CHANGED"
    const val EXISTING_MEMBER_IDS = "EXISTING_MEMBER_IDS"
    const val FILTER_ENABLED = "FILTER_ENABLED"
    const val SINGLE_SELECT = "SINGLE_SELECT"
    const val RELOAD = "RELOAD"
    /**
     * Same text as StringConstants.EXTRA_ALARM_ID but a separate literal, so changing one leaves
     * the other as it is.
     */
    const val ALARM_ID = "ALARM_ID"
    const val ALARM_ID_EXTRA = ALARM_ID
    const val CHARACTER_ID = "CHARACTER_ID"

    // Master data names: messages and dialogs
    const val ADDRESS_BLOCK_CONFIRM = "Address_Block_Confirm"
    // the favourite's removal (showConfirmDialog), its addition with the count (showFavoriteCountMessage), the unblock
    const val ADDRESS_FAVORITE_REMOVE_CONFIRM = "Address_Favorite_Remove_Confirm"
    const val ADDRESS_FAVORITE_ADD_CONFIRM = "Address_Favorite_Add_Confirm"
    const val ADDRESS_BLOCK_REMOVE_CONFIRM = "Address_Block_Remove_Confirm"
    const val ADDRESS_UPDATE_CONFIRM = "Address_Update_Confirm"
    const val blackListGuide = "Address_Black_Guide"
    const val BOOT_RESOURCE_DOWNLOAD_CONFIRM = "Boot_Resource_Download_Confirm"
    const val COMMON_EDIT_DISCARD_CONFIRM = "Common_Edit_Discard_Confirm"
    const val CHAT_FC_CREATE_CONFIRM = "Chat_Fc_Create_Confirm"
    const val CHAT_MEMBER_REMOVE_CONFIRM = "Chat_Member_Remove_Confirm"
    /**
     * Holds the group-leave confirmation's master data name; the value, not the constant name, is
     * what gets looked up.
     */
    const val SETTINGS_MENU_ID_LEAVE_GROUP = "Chat_Group_Leave_Confirm"
    const val BOOT_LOGIN_RETRY_CONFIRM = "Boot_Login_Retry_Confirm"
    const val REVIEW_MESSAGE_COUNT = "Review_Message_Count"
    const val CHARACTER_LOAD_ERROR = "Character_Detail_Ng"
    const val EMPTY_MESSAGE_ID = "EorzeaAlarm_List_Blank"
    const val FILTERED_EMPTY_MESSAGE_ID = "EorzeaAlarm_Filter_Blank"

    // Master data names: categories and limits
    const val ADDRESS_FAVORITE_MAX = "ADDRESS_FAVORITE_MAX"
    const val CHAT_GROUP_MEMBER_MAX = "CHAT_GROUP_MEMBER_MAX"
    const val GROUP_NAME_MAX_LENGTH = "CHAT_GROUP_NAME_MAXLENGTH"
    const val MARKET_KEYWORDSEARCH_LIMIT = "MARKET_KEYWORDSEARCH_LIMIT"
    const val CLASSJOB_LEVEL_MIN = "CLASSJOB_LEVEL_MIN"
    const val CLASSJOB_CATEGORY_BATTLE = "CLASSJOB_CATEGORY_BATTLE"

    // Error names (see ErrorHandler.getErrorName)
    const val APP_ERROR_GENERAL = "APP_ERROR_GENERAL"
    /**
     * An alias of APP_ERROR_GENERAL, so purchase errors look up the same entry as general ones.
     */
    const val purchaseErrorKey = APP_ERROR_GENERAL
    const val APP_ERROR_OFFLINE = "APP_ERROR_OFFLINE"
    const val APP_ERROR_TIMEOUT = "APP_ERROR_TIMEOUT"
    const val APP_ERROR_HOST_UNKNOWN = "APP_ERROR_HOST_UNKNOWN"
    /**
     * The value is what matches an error name; the constant names do not mirror it.
     */
    const val dialogErrorCode = "SERVER_ERROR_INFO_MAINTENANCE"
    const val noticeErrorCode = "SERVER_ERROR_BRIDGE_MAINTENANCE"
    const val alertErrorCode = "SERVER_ERROR_SERVICE_UNAVAILABLE"

    // Message replacement slot for the Lodestone name (used in the button's link)
    const val BUTTON_ACTION = "ButtonAction"

    // Theme colour attributes, looked up by name
    const val COMMON_TXT_BASE_COLOR = "CommonTxtBaseColor"
    const val COMMON_TXT_CAUTION_COLOR = "CommonTxtCautionColor"
    const val COMMON_TXT_WARNING_COLOR = "CommonTxtWarningColor"
    const val COMMON_TXT_DISABLE_COLOR = "CommonTxtDisableColor"
    const val THEME_ACCENT_COLOR = "ThemeAccentColor"
    const val COMMON_FILTER_BUTTON_BG_BASE_ON_COLOR = "CommonFilterButtonBgBaseONColor"
    /**
     * Alias of the filter button's ON background attribute.
     */
    const val FILTER_ON_COLOR_ATTR = COMMON_FILTER_BUTTON_BG_BASE_ON_COLOR
    const val COMMON_ICON_BASE_COLOR = "CommonIconBaseColor"
    const val COMMON_ICON_ACTIVE_COLOR = "CommonIconActiveColor"
    const val REPORT_CATEGORY_IMAGE_OTHER = "ReportCategoryImageOther"
    const val EORZEA_ALARM_CATEGORY_IMAGE_NONE = "EorzeaAlarmCategoryImageNone"
    /**
     * The list tint and a matching tax rate use the accent colour; other tax rates use the base
     * text colour.
     */
    const val LIST_TINT_COLOR_KEY = THEME_ACCENT_COLOR
    const val TAX_RATE_MATCH_COLOR = THEME_ACCENT_COLOR
    const val TAX_RATE_COLOR = COMMON_TXT_BASE_COLOR

    // Texts, separators and formats
    const val SPACE = " "
    const val NAME_SEPARATOR = SPACE
    const val SLASH = "/"
    const val COUNT_SEPARATOR = SLASH
    /**
     * A separate literal with the same text as SPACE, so NAME_SEPARATOR and SEPARATOR can drift
     * apart if one is edited.
     */
    const val SEPARATOR = " "
    const val DASH = "-"
    const val EMPTY_COUNT_TEXT = "0"
    const val ONE_TO_ONE_MEMBER_COUNT = "2"
    const val BADGE_MAX_COUNT = "99"
    const val NO_VERSION = "0.0.0"
    /**
     * Same text as SLASH, but its own literal, so changing SLASH does not change the limit prefix.
     */
    const val LIMIT_PREFIX = "/"
    const val ZERO_COUNT_PREFIX = "0/"
    /**
     * A java.text.DecimalFormat pattern: 1234567 formats as "1,234,567" where the locale groups
     * with commas, and 0 as "0".
     */
    const val GROUPED_NUMBER_FORMAT = "#,##0"
    /**
     * Two lower-case hex digits per value, e.g. 10 gives "0a"; CA.DA writes bytes in upper case
     * instead.
     */
    const val HEX_BYTE_FORMAT = "%02x"
    const val INT_FORMAT = "%d"
    const val TWO_WORDS_FORMAT = "%s %s"
    const val TWO_SPACES = "  "
    /**
     * Tab names; they are compared as exact lower-case strings.
     */
    const val TAB_LISTING = "listing"
    const val TAB_RETAINER = "retainer"
    const val TAB_BAG = "bag"
    const val TAB_CHOCOBO = "chocobo"

    const val versionName = "1.0.0"
    const val BILLING_HELPER_TAG = "BillingHelper"
    const val LOG_TAG = "BillingClient"
    /**
     * Alias of LOG_TAG ("BillingClient"); BILLING_HELPER_TAG is a different tag.
     */
    const val BILLING_LOG_TAG = LOG_TAG
}

package util001.framework.init

/**
 * Shared constants: intent extra keys, master data names (messages, dialogs, categories), theme
 * colour attribute names, separators and formats.
 */
object BA {
    // Intent extras. A result names the screen that sent it under iA.
    const val iA = "ACTIVITY_NAME"
    const val KEY_FROM = iA
    const val EXTRA_CALLER = iA
    const val RESULT_SOURCE_KEY = iA
    const val EXTRA_RESULT_SOURCE = iA
    const val RESULT_INTENT_SOURCE = iA
    const val RESULT_ACTION = iA
    const val ACTION_ACTIVITY_RESULT = iA
    const val context = iA
    const val la = "ChatRoomIconSettingActivity"
    const val ma = "ChatRoomMemberSelectActivity"
    const val RB = "EditHomeMenuActivity"
    const val RESULT_INTENT_TARGET = "CurrencyShopActivity"

    // Whether the screen was opened from the purchase flow
    const val Ma = "FROM_PURCHASE_FLOW"
    const val KEY_FROM_PURCHASE = Ma
    const val EXTRA_FROM_PURCHASE_FLOW = Ma
    const val FROM_PURCHASE_FLOW_TAG = Ma
    const val EXTRA_FLAG = Ma
    const val flagExtraKey = Ma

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
    const val EXTRA_IS_BLOCKED = KEY_WATCHED
    const val TB = "FAVORITE_CHANGED"
    const val FROM_EXHIBIT = "FROM_EXHIBIT"
    const val EXTRA_COMMENT = "ITEM_NAME"
    const val EXTRA_SHOW_ACQUISITION = KEY_WATCHED
    const val EXTRA_OWNED_STACK = "OWNED_STACK"
    const val EXTRA_MERGED = "MERGED"

    const val BIRTHDATE = "BIRTH_DATE"
    const val EXTRA_BIRTH_DATE = BIRTHDATE
    const val EXTRA_SHOP_ARGUMENT = BIRTHDATE
    const val EXTRA_SHOP_INFO = BIRTHDATE
    const val La = BIRTHDATE
    const val Ja = "LISTED_ITEM_NAME"

    const val EXTRA_ORIGINAL_ICON = "ORIGINAL_ICON"
    const val Ia = EXTRA_ORIGINAL_ICON
    const val EXTRA_CURRENT_ICON = "CURRENT_ICON"
    const val ka = EXTRA_CURRENT_ICON
    const val EXTRA_ICON_SETTING_MODE = "ICON_SETTING_MODE"
    const val ia = EXTRA_ICON_SETTING_MODE
    const val EXTRA_CHAT_ROOM_INFO = "CHAT_ROOM_INFO"
    const val da = EXTRA_CHAT_ROOM_INFO

    const val JB = "DETAIL_SCHEDULE"
    const val WB = "FC_CHAT_MESSAGE"
    const val MESSAGE_KEY = WB
    const val EXTRA_CATEGORY_ID = "CATEGORY"
    const val XB = "MASTER_CID"
    const val VB = "RID"
    const val IB = "SCHEDULE_CHANGED"
    const val mA = "ALARM_CHANGED"
    const val qA = "MEMBER_CHANGED"
    const val QB = "EXISTING_MEMBER_IDS"
    const val LB = "FILTER_ENABLED"
    const val ha = "SINGLE_SELECT"
    const val PB = "RELOAD"
    const val NB = "ALARM_ID"
    const val ALARM_ID_EXTRA = NB
    const val CHARACTER_ID = "CHARACTER_ID"

    // Master data names: messages and dialogs
    const val xA = "Address_Block_Confirm"
    // the favourite's removal (showConfirmDialog), its addition with the count (showFavoriteCountMessage), the unblock
    const val Ba = "Address_Favorite_Remove_Confirm"
    const val Aa = "Address_Favorite_Add_Confirm"
    const val yA = "Address_Block_Remove_Confirm"
    const val Ca = "Address_Update_Confirm"
    const val blackListGuide = "Address_Black_Guide"
    const val Sa = "Boot_Resource_Download_Confirm"
    const val Ha = "Common_Edit_Discard_Confirm"
    const val UB = "Chat_Fc_Create_Confirm"
    const val wa = "Chat_Member_Remove_Confirm"
    const val SETTINGS_MENU_ID_LEAVE_GROUP = "Chat_Group_Leave_Confirm"
    const val rA = "Boot_Login_Retry_Confirm"
    const val xa = "Review_Message_Count"
    const val CHARACTER_LOAD_ERROR = "Character_Detail_Ng"
    const val EMPTY_MESSAGE_ID = "EorzeaAlarm_List_Blank"
    const val FILTERED_EMPTY_MESSAGE_ID = "EorzeaAlarm_Filter_Blank"

    // Master data names: categories and limits
    const val jA = "ADDRESS_FAVORITE_MAX"
    const val ca = "CHAT_GROUP_MEMBER_MAX"
    const val GROUP_NAME_MAX_LENGTH = "CHAT_GROUP_NAME_MAXLENGTH"
    const val fa = "MARKET_KEYWORDSEARCH_LIMIT"
    const val ga = "CLASSJOB_LEVEL_MIN"
    const val Ka = "CLASSJOB_CATEGORY_BATTLE"

    // Error names (see ErrorHandler.getErrorName)
    const val sA = "APP_ERROR_GENERAL"
    const val purchaseErrorKey = sA
    const val uA = "APP_ERROR_OFFLINE"
    const val vA = "APP_ERROR_TIMEOUT"
    const val tA = "APP_ERROR_HOST_UNKNOWN"
    const val invalidKey = uA
    const val secondaryInvalidKey = vA
    const val dialogErrorCode = "SERVER_ERROR_INFO_MAINTENANCE"
    const val noticeErrorCode = "SERVER_ERROR_BRIDGE_MAINTENANCE"
    const val alertErrorCode = "SERVER_ERROR_SERVICE_UNAVAILABLE"

    // Message replacement slot for the Lodestone name (used in the button's link)
    const val Ta = "ButtonAction"
    const val optionKey = Ta

    // Theme colour attributes, looked up by name
    const val CB = "CommonTxtBaseColor"
    const val BB = "CommonTxtCautionColor"
    const val DB = "CommonTxtWarningColor"
    const val EB = "CommonTxtDisableColor"
    const val Xa = "ThemeAccentColor"
    const val AB = "CommonFilterButtonBgBaseONColor"
    const val FILTER_ON_COLOR_ATTR = AB
    const val oa = "CommonIconBaseColor"
    const val pa = "CommonIconActiveColor"
    const val na = "ReportCategoryImageOther"
    const val Da = "EorzeaAlarmCategoryImageNone"
    const val LIST_TINT_COLOR_KEY = Xa
    const val TAX_RATE_MATCH_COLOR = Xa
    const val TAX_RATE_COLOR = CB

    // Texts, separators and formats
    const val AA = " "
    const val NAME_SEPARATOR = AA
    const val SA = "/"
    const val COUNT_SEPARATOR = SA
    const val SEPARATOR = " "
    const val KA = "-"
    const val EMPTY_COUNT_TEXT = "0"
    const val ZA = "2"
    const val cA = "99"
    const val WA = "0.0.0"
    const val LIMIT_PREFIX = "/"
    const val VA = "0/"
    const val FA = "#,##0"
    const val GA = "%02x"
    const val HA = "%d"
    const val IA = "%s %s"
    const val BA = "  "
    const val TAB_LISTING = "listing"
    const val TAB_RETAINER = "retainer"
    const val TAB_BAG = "bag"
    const val TAB_CHOCOBO = "chocobo"

    const val versionName = "1.0.0"
    const val Pa = "BillingHelper"
    const val LOG_TAG = "BillingClient"
    const val BILLING_LOG_TAG = LOG_TAG
}

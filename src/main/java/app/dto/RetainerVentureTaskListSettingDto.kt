package app.dto

/**
 * Every field defaults, so no-argument construction gives empty strings and false.
 */
data class RetainerVentureTaskListSettingDto (
    var cid: String = "",
    var defaultList: String = "",
    var sortOrder: String  = "",
    var showUnavailable: Boolean = false
) {
    /** The default list under the name the list menu uses. */
    var listType: String
        get() = defaultList
        set(value) {
            defaultList = value
        }
}

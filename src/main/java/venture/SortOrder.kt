package venture

/**
 * The order of the venture task list by level; value is the stored sortOrder.
 */
enum class SortOrder(val value: String) {
    ASC("asc"),
    DESC("desc");

    companion object {
        // The sort menu's level orders
        val LV_ASC: SortOrder get() = ASC
        val LV_DESC: SortOrder get() = DESC

        /** Anything unknown or empty counts as ascending. */
        @JvmStatic
        fun fromValue(value: String?): SortOrder = values().firstOrNull { it.value == value } ?: ASC
    }
}

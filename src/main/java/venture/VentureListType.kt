package venture

/**
 * Which venture list a character sees first; value is the stored defaultList.
 */
enum class VentureListType(val value: String) {
    TASK_LIST("list"),
    HISTORY("history");

    companion object {
        /** Anything unknown or empty counts as the task list. */
        @JvmStatic
        fun fromValue(value: String?): VentureListType = values().firstOrNull { it.value == value } ?: TASK_LIST
    }
}

package category

/**
 * A row of a master-data category table: its key, display order, code, tag and the category it
 * belongs to.
 */
data class CategoryTag(
    val key: Int,
    val displayOrder: Int,
    val code: String,
    val tag: String,
    val category: Int,
)

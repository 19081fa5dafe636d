package app.model

/**
 * A reaction emoji category of sight.sqlite: its key and icon name. Category 1 is opened first.
 */
data class ReactionGroup(val category: Int, val iconName: String)

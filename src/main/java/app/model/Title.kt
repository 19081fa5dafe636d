package app.model

/**
 * A line of the delete-app-data screen; action says which list it belongs to ("delete", "keep"
 * or "warning"), tag is the resource key of its text.
 */
data class Title(val action: String, val tag: String = "")

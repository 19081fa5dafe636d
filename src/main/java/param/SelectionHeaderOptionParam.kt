/*
 * Carries the display name for a selection header, empty by default.
 */
package param

data class SelectionHeaderOptionParam(val displayName: String = "")

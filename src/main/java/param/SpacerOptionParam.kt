package param

/**
 * Default empty name allows construction without arguments, with only a display name.
 */
data class SpacerOptionParam(val displayName: String = "") {
    /** The spacer tile shows this name as its text. */
    val text: String get() = displayName
}

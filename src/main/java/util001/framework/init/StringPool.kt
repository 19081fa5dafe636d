package util001.framework.init

/**
 * Shared format strings.
 */
object StringPool {
    // Dye colour as #RRGGBB
    const val STAIN_COLOR_FORMAT = "#%06X"
}

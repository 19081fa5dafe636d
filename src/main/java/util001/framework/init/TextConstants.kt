package util001.framework.init

/**
 * Shared texts of the currency screens.
 */
object TextConstants {
    // The transfer amount field before anything is typed
    const val DEFAULT_AMOUNT = "0"
}

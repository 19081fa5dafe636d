package util001.framework.init

/**
 * Values stored when a field is absent.
 */
object Defaults {
    const val SELL_PRICE = "0"
}

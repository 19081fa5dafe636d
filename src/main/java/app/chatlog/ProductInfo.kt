package app.chatlog

import app.dto2.ProductsResponse

/**
 * A pack shown in the currency shop: the pack and its price as the store formats it.
 */
class ProductInfo {
    lateinit var product: ProductsResponse.Product
    var price: String = ""

    // The shop screen's name for the pack
    val coins: ProductsResponse.Product
        get() = product
}

package app.dto2

import java.io.Serializable

/**
 * The currency packs on sale.
 */
data class ProductsResponse(val products: List<Product>) : Serializable {
    /**
     * A pack: its store product id, the paid and free coins it gives, and the date it went on
     * sale (packs are listed by it).
     */
    data class Product(
        val productId: String,
        val coinPaid: Int,
        val coinFree: Int,
        val date: Long
    ) : Serializable
}

package app.request

import com.quanefen.sight.SightApplication

class ProductsRequest {
    /**
     * Fetches products from the payment service using only the request data.
     */
    suspend operator fun invoke(data: MutableMap<String, String>): ApiResponse<List<ProductResponse>> =
        SightApplication.instance.paymentService.getProducts(data)
}

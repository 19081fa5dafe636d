/*
 * A suspend function that forwards the parameter map to the payment service's products call and
 * returns its Retrofit response.
 */
package app.request

import app.dto2.ProductsResponse
import com.quanefen.sight.SightApplication
import retrofit2.Response

class ProductsRequest : suspend (Map<String, String>) -> Response<ProductsResponse> {
    override suspend fun invoke(data: Map<String, String>): Response<ProductsResponse> =
        SightApplication.instance.paymentService.getProducts(data)
}

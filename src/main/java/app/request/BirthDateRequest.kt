/*
 * Wraps the birth-date registration call as a suspend function: given the request data map, it
 * posts this character's birth date to the payment service.
 */
package app.request

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest
import retrofit2.Response

/**
 * 生年月日登録
 */
class BirthDateRequest(
    val characterId: String,
    val birthDate: String,
) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(data: Map<String, String>): Response<Void> {
        return SightApplication.instance.paymentService.postBirthDate(data, PaymentRequest.RegisterBirthDate(characterId, birthDate))
    }
}

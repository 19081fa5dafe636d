/*
 * Declares the payment API as Retrofit suspend calls. Each call takes the request headers as a map
 * and returns the raw Response, so an HTTP failure comes back as an unsuccessful Response rather
 * than as an exception. The transaction calls (register, lock, finish, resume) are separate POSTs,
 * and this interface sets no order among them. Paths have no leading slash, so Retrofit resolves
 * them against the client's base URL.
 */
package com.quanefen.sight.api

import app.dto2.AgeVerification
import app.dto2.BirthDatesResponse
import app.dto2.HistoryList
import app.dto2.ProductsResponse
import app.dto2.ReceiptResponse
import app.dto2.TransactionResponse
import com.quanefen.sight.dto.request.PaymentRequest
import com.quanefen.sight.dto.response.BillingAmountResponse
import com.quanefen.sight.dto.response.LoginBonusResponse
import com.quanefen.sight.dto.response.WalletResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Wallet, products, purchases, age and spending limits.
 */
interface PaymentService {
    @GET("payment/wallet")
    suspend fun getWallet(@HeaderMap headers: Map<String, String>): Response<WalletResponse>

    /**
     * A POST with no request body; only the headers go to the server.
     */
    @POST("payment/login-bonus")
    suspend fun acquireLoginBonus(@HeaderMap headers: Map<String, String>): Response<LoginBonusResponse>

    @GET("payment/products")
    suspend fun getProducts(@HeaderMap headers: Map<String, String>): Response<ProductsResponse>

    @GET("payment/billing-amount")
    suspend fun getBillingAmount(@HeaderMap headers: Map<String, String>): Response<BillingAmountResponse>

    /**
     * transactionCount is a non-null Long, so it is always put in the query string, for example
     * transactionCount=3.
     */
    @GET("payment/billing-limits")
    suspend fun getBillingLimits(
        @HeaderMap headers: Map<String, String>,
        @Query("transactionCount") transactionCount: Long
    ): Response<AgeVerification>

    @GET("payment/cesa-limits")
    suspend fun getCesaLimits(@HeaderMap headers: Map<String, String>): Response<BirthDatesResponse>

    @GET("payment/birth-date")
    suspend fun getBirthDate(@HeaderMap headers: Map<String, String>): Response<AgeVerification>

    @POST("payment/birth-date")
    suspend fun postBirthDate(
        @HeaderMap headers: Map<String, String>,
        @Body body: PaymentRequest.RegisterBirthDate
    ): Response<Void>

    /**
     * currencyId is filled into the path, so 3 gives payment/currencies/3/history.
     */
    @GET("payment/currencies/{currencyId}/history")
    suspend fun getCurrencyHistory(
        @HeaderMap headers: Map<String, String>,
        @Path("currencyId") currencyId: Int
    ): Response<HistoryList>

    /**
     * Of the four transaction calls, only lock and register return a body; finish and resume
     * return Void.
     */
    @POST("payment/transactions/lock")
    suspend fun setTransactionLock(
        @HeaderMap headers: Map<String, String>,
        @Body body: PaymentRequest.SetTransactionLock
    ): Response<ReceiptResponse>

    @POST("payment/transactions/finish")
    suspend fun finishPurchase(
        @HeaderMap headers: Map<String, String>,
        @Body body: PaymentRequest.FinishPurchase
    ): Response<Void>

    /**
     * Sends no body, so the server has only the headers to go by.
     */
    @POST("payment/transactions/resume")
    suspend fun resumeTransaction(@HeaderMap headers: Map<String, String>): Response<Void>

    @POST("payment/transactions")
    suspend fun registerTransaction(
        @HeaderMap headers: Map<String, String>,
        @Body body: PaymentRequest.RegisterTransaction
    ): Response<TransactionResponse>
}

/*
 * Runs the in-app currency shop screen. It fetches the charge balance and the product list through
 * PaymentProvider and passes the results to the CoinsView. When products arrive they are kept, and
 * a BillingHelper is built with a ProductDetailsResponseListener tied to this presenter, but only
 * if the activity is also a CartView. An empty or failed product response shows the blank-list
 * action instead. observeEvents starts the login bonus and wallet requests and gives each outcome
 * to a small callback object that holds this presenter.
 */
package app.presenter

import android.app.Activity
import android.content.Context
import app.billing.BillingHelper
import app.chatlog.ProductInfo
import app.dto2.ProductsResponse
import app.listener.CartView
import app.listener.CoinsView
import app.request.BaseApiProvider
import app.request.BillingAmountRequest
import app.request.PaymentProvider
import app.request.ProductsRequest
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionClickListener

class CurrencyShopPresenter(
    private val activity: Activity,
    private val context: Context,
    private val currencyShopView: CoinsView
) {

    /**
     * Stays null until a product request returns a non-empty list.
     */
    var products: List<ProductsResponse.Product>? = null
    var items: MutableList<ProductInfo> = mutableListOf()
    /**
     * Created in loadProducts only when the activity is a CartView; otherwise it keeps its earlier
     * value, which starts as null.
     */
    var paymentHelper: BillingHelper? = null

    // The listeners' name for the view
    val currencyView: CoinsView
        get() = currencyShopView

    /**
     * アプリ内課金のチャージ
     */
    fun loadCharge() {
        currencyShopView.showLoadingIndicator(R.drawable.loading_letter_moogle, true)

        PaymentProvider
            .getInstance()
            .launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestApi = BillingAmountRequest(),
                    onSuccess = { res ->
                        res?.let {
                            currencyShopView.setCharge(it.charge.toInt())
                        }
                    },
                    onCompleted = { currencyShopView.showLoadFailure() },
                    disablePresetErrorDialog = false
                )
            )
    }

    /**
     * 商品の一覧リスト
     */
    fun loadProducts() {
        PaymentProvider.getInstance().let { api ->
            val request = BaseApiProvider.ApiRequestData(
                requestApi = ProductsRequest(),
                onSuccess = { res1 ->
                    val productList = res1?.products
                    if (productList != null && productList.isNotEmpty()) {
                        products = productList
                        val listener = ProductDetailsResponseListener(this)
                        if (activity is CartView) {
                            val helper = BillingHelper(context, listener, activity)
                            paymentHelper = helper
                        } else {
                            System.out.print("キャストできなかっった")
                        }
                    } else {
                        // Reached when the response is null or its product list is empty; a failed
                        // request takes the same path through onFailure.
                        showBlankList()
                    }
                },
                onFailure = { _ -> showBlankList() },
                disablePresetErrorDialog = true
            )
            // The request turns off preset error dialogs, so a failure shows up only as the blank
            // list.
            api.launchRequest(request)
        }
    }

    /**
     * リストが空だったときの処理
     */
    private fun showBlankList() {
        // The blank state gets the text key Payment_ItemList_Blank and an ActionClickListener
        // built with this presenter and the code 3.
        currencyShopView.setBlankAction("Payment_ItemList_Blank", ActionClickListener(this, 3))
    }

    companion object {
        /**
         * Lets code outside the class show the blank list, which is private on the instance.
         */
        fun showBlankList(presenter: CurrencyShopPresenter) = presenter.showBlankList()
    }

    /**
     * 各種イベントの通知
     */
    fun observeEvents() {
        // Login bonus request: LoginBonusReceivedAction, LoginBonusErrorHandler and WalletLoader
        // each take one outcome, and the last two hold this presenter.
        PaymentProvider.getInstance().acquireLoginBonus(
            LoginBonusReceivedAction,
            LoginBonusErrorHandler(this),
            WalletLoader(this)
        )

        // The wallet request passes true as its last argument and has its own three
        // presenter-bound handlers.
        PaymentProvider.getInstance().getWallet(
            WalletCallback(this),
            ErrorRetryHandler(this),
            CurrencyShopProductLoadAction(this),
            true
        )
    }
}

/*
 * Handles the product-details result for the currency shop and shows the matching products. A
 * non-OK response, missing presenter products or a count mismatch each show a blank list and a
 * purchase error. Otherwise each returned entry is paired by productId with a presenter product,
 * and the pairs are sorted and displayed. Only after that, and only when a payment helper exists,
 * are the entries stored on the helper and an async query of owned in-app purchases started.
 */
package app.presenter

import app.billing.OwnedPurchaseQueryListener
import app.billing.model.ProductInfo
import app.billing.model.PurchaseUpdateCallback
import app.chatlog.ProductInfo as ChatProductInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import util001.framework.init.SharedConstants

@Suppress("DuplicatedCode")
class BillingPurchaseListener(val presenter: CurrencyShopPresenter) : PurchaseUpdateCallback {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: ArrayList<ProductInfo>) {
        if(billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // エラー
            CurrencyShopPresenter.showBlankList(presenter)
            presenter.currencyView.showPurchaseError(SharedConstants.purchaseErrorKey, null)
            return
        }

        val products = presenter.products ?: run {
            print("\uD83E\uDD26\u200D\uFE0F")
            CurrencyShopPresenter.showBlankList(presenter)
            presenter.currencyView.showPurchaseError(SharedConstants.purchaseErrorKey, null)
            return
        }

        // 通知されたアイテムの情報を生成
        presenter.items = ArrayList()

        // データがズレるときはエラー
        if(purchaseList.size != products.size) {
            // The counts must match even though entries are matched by id below. For example, 3
            // presenter products and 2 returned entries end here with the error, and items stays
            // as the empty list set just above.
            print("なんか違う")
            CurrencyShopPresenter.showBlankList(presenter)
            presenter.currencyView.showPurchaseError(SharedConstants.purchaseErrorKey, null)
            return
        }

        for(purchase in purchaseList) {
            // 対応する商品が無いものは飛ばす
            val productInfo = products.find { it.productId == purchase.productId } ?: continue
            // Entries whose productId matches no presenter product were skipped by the continue
            // above, so items can end up shorter than purchaseList.
            val item = ChatProductInfo()
            item.product = productInfo

            // With no one-time offer details, calling toString on the null result stores the text
            // "null" as the price.
            item.price = purchase.oneTimePurchaseOfferDetails?.formattedPrice.toString()
            presenter.items.add(item)
        }

        // Lists with 0 or 1 items are not sorted.
        if(presenter.items.size > 1) {
            presenter.items.sortWith(EntryDateComparator())
        }

        presenter.currencyView.showProducts(presenter.items)

        // Without a payment helper the products stay on screen, but no entries are stored and no
        // purchase query runs.
        val paymentHelper = presenter.paymentHelper ?: return

        // 取り直した商品を保管
        paymentHelper.productDetailsList = purchaseList

        // 購入の確認作業を行わせる
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()

        // The query result goes to OwnedPurchaseQueryListener, which gets the same payment helper.
        paymentHelper.billingClient.queryPurchasesAsync(params, OwnedPurchaseQueryListener(paymentHelper))
    }

}

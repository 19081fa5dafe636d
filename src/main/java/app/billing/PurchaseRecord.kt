package app.billing

import json.annotation.JsonName
import java.io.Serializable

/**
 * Each field maps to the same-named key in a purchase's original JSON. Only productId and
 * purchaseToken are visible outside the class.
 */
data class PurchaseRecord(
    @JsonName("orderId")
    private var orderId:String = "",
    @JsonName("packageName")
    private var packageName:String = "",
    @JsonName("productId")
     var productId:String = "",
    @JsonName("purchaseToken")
     var purchaseToken:String = "",
    @JsonName("purchaseTime")
    private var purchaseTime: Long = 0,
    @JsonName("purchaseState")
    private var purchaseState: Int = 0,
    @JsonName("quantity")
    private var quantity: Int = 0,
    @JsonName("acknowledged")
    private var acknowledged: Boolean = false

) : Serializable {
    /**
     * The output includes the purchase token.
     */
    override fun toString(): String {
        return "PBLPurchase(orderId=$orderId, packageName=$packageName, productId=$productId, purchaseToken=$purchaseToken, purchaseTime=$purchaseTime, purchaseState=$purchaseState, quantity=$quantity, acknowledged=$acknowledged)"
    }
}

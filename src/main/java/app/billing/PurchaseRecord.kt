/*
 * Holds one purchase as read from JSON by Gson, each field bound to the key in its SerializedName
 * annotation. Every parameter has a default, so absent keys leave empty strings, zero or false.
 * Only productId and purchaseToken are readable from outside.
 */
package app.billing

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PurchaseRecord(
    @SerializedName("orderId")
    private var orderId:String = "",
    @SerializedName("packageName")
    private var packageName:String = "",
    @SerializedName("productId")
     var productId:String = "",
    @SerializedName("purchaseToken")
     var purchaseToken:String = "",
    @SerializedName("purchaseTime")
    private var purchaseTime: Long = 0,
    @SerializedName("purchaseState")
    private var purchaseState: Int = 0,
    @SerializedName("quantity")
    private var quantity: Int = 0,
    @SerializedName("acknowledged")
    private var acknowledged: Boolean = false

) : Serializable {
    /**
     * Replaces the data class's generated text with one labelled PBLPurchase that lists all eight
     * fields.
     */
    override fun toString(): String {
        return "PBLPurchase(orderId=$orderId, packageName=$packageName, productId=$productId, purchaseToken=$purchaseToken, purchaseTime=$purchaseTime, purchaseState=$purchaseState, quantity=$quantity, acknowledged=$acknowledged)"
    }
}

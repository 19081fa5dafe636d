/*
 * Lists purchasable coin packs, one row per ProductInfo, showing the total coins, the price and,
 * when free coins are included, a paid/free breakdown. At construction it reads the signed-in role
 * id from the application, loading settings first if none is set, and a role limit from
 * SightRepository; every bind compares the two to dim the buy button. Each buy button's click is
 * handed to a ClickDispatcher2 built with this adapter and the row's item, and submitItems
 * replaces the list through the base class's updateItems.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.data.SightRepository
import app.util.BaseListAdapter
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.ui.adapter.ClickDispatcher2
import app.chatlog.ProductInfo

class CurrencyShopAdapter(
    val context: Context,
    val listener: Listener
) : BaseListAdapter<ProductInfo>(ArrayList()) {
    
    interface Listener {
        fun onBuyClick(productInfo: ProductInfo)
    }
    
    val userRole: Int
    val roleLimit: Int
    
    init {
        val application = SightApplication.instance
        
        if(application.loginRoleId == null) {
            application.loadSettings()
        }
        
        // If loginRoleId is still null after loadSettings, the !! throws and the adapter cannot be
        // built.
        userRole = application.loginRoleId!!.toInt()
        
        roleLimit = SightRepository.getCategoryId("LOGIN_ROLE_OK_LIMIT")
    }
    
    fun submitItems(list: List<ProductInfo>) = updateItems(list)

    // Buying is refused while the signed-in role is the limited one
    val purchaseState: Int get() = userRole
    val expectedState: Int get() = roleLimit

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int)
            : RecyclerView.ViewHolder {
        
        val layoutInflater = LayoutInflater.from(context)
        
        val view = layoutInflater.inflate(R.layout.row_currency_shop, parent, false)
        
        return ItemViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ItemViewHolder
        val item = items[position]
        
        // The total is paid plus free coins, so 100 paid and 20 free show 120.
        vh.amountText.text = (item.product.coinPaid + item.product.coinFree).toString()
        vh.priceText.text = item.price
        vh.amountPaidText.text = item.product.coinPaid.toString()
        vh.amountFreeText.text = item.product.coinFree.toString()
        // The breakdown only appears when some coins are free.
        vh.breakdownView.visibility = if(item.product.coinFree == 0) View.GONE else View.VISIBLE
        vh.buyButton.setOnClickListener(ClickDispatcher2(1,this,item))
        // The button is drawn at half opacity only when the role id equals the limit value.
        vh.buyButton.alpha = if(userRole == roleLimit) 0.5f else 1.0f
        // The last row hides its divider; with three items that is position 2.
        vh.divider.visibility = if(position == items.size - 1) View.GONE else View.VISIBLE
    }
    
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val amountText: TextView = itemView.findViewById(R.id.txt_amount)
        val priceText: TextView = itemView.findViewById(R.id.txt_price)
        val breakdownView: LinearLayout = itemView.findViewById(R.id.view_breakdown)
        val amountPaidText: TextView = itemView.findViewById(R.id.txt_amount_paid)
        val amountFreeText: TextView = itemView.findViewById(R.id.txt_amount_free)
        val buyButton: Button = itemView.findViewById(R.id.btn_buy)
        val divider : View = itemView.findViewById(R.id.divider)
    }
}

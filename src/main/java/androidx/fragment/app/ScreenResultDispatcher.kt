/*
 * Runs work that is posted with a target and a value, picking one body by kind. Kind 6 hands a
 * request to an API provider. Kind 7 shows the currency shop's content and gives its adapter a
 * list of items. Kind 8 applies a purchase receipt to the shop: it stores the new coin balance,
 * updates the coins label, announces the purchase and fills in and animates the purchase-complete
 * panel. Kind 9 moves the news topics pager forward by one page and wraps back to the start. Both
 * values are fixed at construction, so each run repeats the same body on the same objects.
 */
package androidx.fragment.app

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.handlers.ShopLayoutChangeListener
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.MoogleCoins
import com.quanefen.sight.view.CurrencyShopActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ViewIds
import app.dto2.ReceiptResponse
import app.market.category.LodestoneNewsFragment
import app.common.data.SightRepository
import animation.AnimationHelper
import app.request.BaseApiProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat

/**
 * Runnable that runs one of several bodies, chosen by [kind], on the two captured values.
 */
class ScreenResultDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val value: Any?
) : Runnable {

    override fun run() {
        // Each branch casts target and value to its own pair of types, and a mismatched pair throws
        // ClassCastException. Any other value does nothing.
        when (kind) {
            // The shrinker's library cases (fragment, Room, task and Firebase internals) are left out.
            6 -> {
                val provider = this.target as BaseApiProvider
                @Suppress("UNCHECKED_CAST")
                val request = this.value as BaseApiProvider.ApiRequestData<Any?>
                provider.launchRequest(request)
            }
            7 -> {
                val activity = this.target as CurrencyShopActivity
                @Suppress("UNCHECKED_CAST")
                val items = this.value as List<Nothing>
                val contentView = activity.contentView
                if (contentView != null) {
                    contentView.visibility = View.VISIBLE
                }
                activity.refreshViews()
                val listContainer = activity.listContainer
                // Each run of this branch adds another ShopLayoutChangeListener to the container.
                // A null container is skipped.
                listContainer?.addOnLayoutChangeListener(ShopLayoutChangeListener(activity))
                val adapter = activity.itemAdapter
                // The list cast is unchecked, so wrong element types are not caught here. A null
                // adapter means the items are dropped.
                adapter?.submitItems(items)
            }
            8 -> {
                val activity = this.target as CurrencyShopActivity
                val result = this.value as ReceiptResponse
                activity.purchaseCompleted = true
                val coins = activity.moogleCoins
                // An existing MoogleCoins object is changed in place, so any holder of that
                // reference sees the new balance. Otherwise a new object is built from the free
                // and paid balances in that order.
                if (coins != null) {
                    coins.free = result.response.balance.free
                    activity.moogleCoins!!.paid = result.response.balance.paid
                } else {
                    activity.moogleCoins = MoogleCoins(result.response.balance.free, result.response.balance.paid)
                }

                val coinsText = activity.coinsText
                if (coinsText != null) {
                    val free = activity.moogleCoins!!.free
                    // The label shows paid plus free. For example, paid 300 and free 20 gives the
                    // formatted value of 320.
                    coinsText.text = NumberFormatter.format(activity.moogleCoins!!.paid + free)
                }

                // The non-null assertion throws if the activity's layout has no announce view.
                val announce = activity.findViewById<Announce>(ViewIds.announce)!!
                val message = SightRepository.findSubpageByName("Payment_Buy_Complete")
                announce.show(message, null)

                val completeView: View? = activity.findViewById<LinearLayout>(ViewIds.view_purchase_complete)
                val paid = result.response.purchased.paid
                // The headline is the sum of both purchased amounts. For example, free 10 and paid
                // 100 shows "+110".
                val total = result.response.purchased.free + paid
                completeView?.findViewById<TextView>(ViewIds.txt_amount)?.text = "+$total"
                completeView?.findViewById<TextView>(ViewIds.txt_amount_paid)?.text =
                    result.response.purchased.paid.toString()
                completeView?.findViewById<TextView>(ViewIds.txt_amount_free)?.text =
                    result.response.purchased.free.toString()

                val breakdownView = completeView?.findViewById<RoundedCornersLinearLayout>(ViewIds.view_breakdown)
                if (breakdownView != null) {
                    // The theme attribute is looked up by name, and the result is passed to
                    // ContextCompat.getColor as a color resource id.
                    val colorRes = ResourceHelper.ResourceLookup.getAttrId(activity, "CommonTxtSubColor")
                    val background = breakdownView.background
                    if (background != null) {
                        // mutate() is called so the tint changes only this view's drawable and not
                        // drawables that share its constant state.
                        var tintTarget = background.mutate()
                        // Layered backgrounds are tinted only on their tint layer, when present.
                        if (background is LayerDrawable) {
                            // If the layered drawable has no item_tint layer, the whole mutated
                            // drawable is tinted instead.
                            val layers = tintTarget as? LayerDrawable
                            val layer = layers?.findDrawableByLayerId(ViewIds.item_tint)
                            if (layer != null) {
                                tintTarget = layer
                            }
                        }
                        DrawableCompat.setTint(tintTarget, ContextCompat.getColor(activity, colorRes))
                        breakdownView.invalidate()
                    }
                    // The breakdown is shown only when free coins were purchased. For example,
                    // free 0 and paid 100 hides it.
                    breakdownView.visibility =
                        if (result.response.purchased.free != 0) View.VISIBLE else View.GONE
                }
                AnimationHelper.show(activity, completeView, 0)
            }
            9 -> {
                val newsFragment = this.target as LodestoneNewsFragment
                val topics = this.value as List<*>

                // The non-null assertion throws if the fragment's binding is null when this runs.
                val binding = newsFragment.binding!!
                val pager: ViewPager2 = binding.topicsPager
                val current: Int = pager.getCurrentItem()
                // count is the last valid index. With 3 topics (count 2), page 2 wraps to 0 and
                // page 1 moves to 2. An empty list gives -1, so the pager is set to 0.
                var count: Int = topics.size - 1
                if (current >= count) {
                    pager.setCurrentItem(0)
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1)
                }
            }
        }
    }
}

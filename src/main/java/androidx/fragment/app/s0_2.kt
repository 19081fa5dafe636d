package androidx.fragment.app

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.network.ResultTask
import app.ui.handlers.ShopLayoutChangeListener
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.MoogleCoins
import com.quanefen.sight.view.CurrencyShopActivity
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.BackgroundQueue
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.util.Timer
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ViewIds
import app.dto2.ReceiptResponse
import f4.LockHandle
import f4.TableHost
import f4.TableNotifier
import app.market.category.LodestoneNewsFragment
import app.common.data.SightRepository
import animation.AnimationHelper
import java.util.Arrays
import app.request.BaseApiProvider
import androidx.core.graphics.drawable.DrawableCompat
import app.work.WorkCallback
import androidx.core.content.ContextCompat

/**
 * Runnable that runs one of several bodies, chosen by [a], on the two captured values.
 */
class s0_2(
    @JvmField val a: Int,
    @JvmField val b_5: Any?,
    @JvmField val c: Any?
) : Runnable {

    override fun run() {
        // Each branch casts b_5 and c to its own pair of types, and a mismatched pair throws
        // ClassCastException. A value of 1 or anything above 13 falls to the final branch.
        when (a) {
            0 -> {
                val controller = this.b_5 as t0_2
                val operation = this.c as t0_2.a_2
                // The operation is dropped from both collections, whichever of them holds it.
                controller.b.remove(operation)
                controller.c.remove(operation)
            }
            2 -> {
                val host = this.b_5 as TableHost
                val tables = this.c as Array<String>
                val tracker = host.tracker
                // Observers receive a copy, so changes to their array never reach the caller's
                // tables.
                val obj = Arrays.copyOf(tables, tables.size)

                // The observer map stays locked for the whole loop, so adding or removing an
                // observer waits until every call returns.
                synchronized(tracker.observers) {
                    for ((key, value) in tracker.observers) {
                        // Observers owned by the host itself are not notified.
                        if (key !is TableHost.HostObserver) {
                            value.notifyTables(obj)
                        }
                    }
                }
            }
            3 -> {
                this.b_5 as TableNotifier
                this.c as String
                throw NullPointerException()
            }
            4 -> {
                val command = this.b_5 as Runnable
                val lock = this.c as LockHandle
                // The lock is released even when the command throws.
                try {
                    command.run()
                } finally {
                    lock.release()
                }
            }
            5 -> {
                val callbacks = this.b_5 as List<*>
                val task = this.c as ResultTask
                // Every callback gets the same task result. An element that isn't a WorkCallback
                // throws partway through the loop.
                for (callback in callbacks) {
                    (callback as WorkCallback).onComplete(task.result)
                }
            }
            6 -> {
                val provider = this.b_5 as BaseApiProvider
                @Suppress("UNCHECKED_CAST")
                val request = this.c as BaseApiProvider.ApiRequestData<Any?>
                provider.launchRequest(request)
            }
            7 -> {
                val activity = this.b_5 as CurrencyShopActivity
                @Suppress("UNCHECKED_CAST")
                val items = this.c as List<Nothing>
                val contentView = activity.contentView
                if (contentView != null) {
                    contentView.visibility = View.VISIBLE
                }
                activity.refreshViews()
                val listContainer = activity.listContainer
                listContainer?.addOnLayoutChangeListener(ShopLayoutChangeListener(activity))
                val adapter = activity.itemAdapter
                adapter?.submitItems(items)
            }
            8 -> {
                val activity = this.b_5 as CurrencyShopActivity
                val result = this.c as ReceiptResponse
                activity.purchaseCompleted = true
                val coins = activity.moogleCoins
                // Existing coins are updated in place. Otherwise a new holder is created from the
                // returned balance.
                if (coins != null) {
                    coins.free = result.response.balance.free
                    activity.moogleCoins!!.paid = result.response.balance.paid
                } else {
                    activity.moogleCoins = MoogleCoins(result.response.balance.free, result.response.balance.paid)
                }

                val coinsText = activity.coinsText
                if (coinsText != null) {
                    val free = activity.moogleCoins!!.free
                    // The label shows the combined balance, for example 30 free plus 120 paid
                    // shows 150.
                    coinsText.text = NumberFormatter.format(activity.moogleCoins!!.paid + free)
                }

                val announce = activity.findViewById<Announce>(ViewIds.announce)!!
                val message = SightRepository.findSubpageByName("Payment_Buy_Complete")
                announce.show(message, null)

                val completeView: View? = activity.findViewById<LinearLayout>(ViewIds.view_purchase_complete)
                val paid = result.response.purchased.paid
                // The headline is free plus paid, for example 100 free and 500 paid gives "+600".
                val total = result.response.purchased.free + paid
                completeView?.findViewById<TextView>(ViewIds.txt_amount)?.text = "+$total"
                completeView?.findViewById<TextView>(ViewIds.txt_amount_paid)?.text =
                    result.response.purchased.paid.toString()
                completeView?.findViewById<TextView>(ViewIds.txt_amount_free)?.text =
                    result.response.purchased.free.toString()

                val breakdownView = completeView?.findViewById<RoundedCornersLinearLayout>(ViewIds.view_breakdown)
                if (breakdownView != null) {
                    val colorRes = ResourceHelper.ResourceLookup.getColorValue(activity, "CommonTxtSubColor")
                    val background = breakdownView.background
                    if (background != null) {
                        // mutate() keeps the tint from reaching other views that share this
                        // drawable's state.
                        var tintTarget = background.mutate()
                        // Layered backgrounds are tinted only on their tint layer, when present.
                        if (background is LayerDrawable) {
                            // Without a tint layer, the whole background is tinted.
                            val layers = tintTarget as? LayerDrawable
                            val layer = layers?.findDrawableByLayerId(ViewIds.item_tint)
                            if (layer != null) {
                                tintTarget = layer
                            }
                        }
                        DrawableCompat.setTint(tintTarget, ContextCompat.getColor(activity, colorRes))
                        breakdownView.invalidate()
                    }
                    // The breakdown is shown only when some free coins were granted.
                    breakdownView.visibility =
                        if (result.response.purchased.free != 0) View.VISIBLE else View.GONE
                }
                AnimationHelper.show(activity, completeView, 0)
            }
            9 -> {
                val newsFragment = this.b_5 as LodestoneNewsFragment
                val topics = this.c as List<*>

                val binding = newsFragment.binding!!
                val pager: ViewPager2 = binding.topicsPager
                val current: Int = pager.getCurrentItem()
                // This is the last valid index. With 3 topics the pager goes 0, 1, 2, then back to
                // 0. With an empty list it is -1, so the pager always returns to 0.
                var count: Int = topics.size - 1
                if (current >= count) {
                    pager.setCurrentItem(0)
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1)
                }
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                FirestoreClient.j(this.b_5 as FirestoreClient, this.c as EventListener<Void>)
            }
            11 -> BackgroundQueue.a(this.b_5 as BackgroundQueue, this.c as Runnable)
            12 -> DeviceCacheManager.a(this.b_5 as DeviceCacheManager, this.c as Context)
            13 -> CpuGaugeCollector.b(this.b_5 as CpuGaugeCollector, this.c as Timer)
            else -> RolloutsStateSubscriptionsHandler.b(this.b_5 as RolloutsStateSubscriber, this.c as RolloutsState)
        }
    }
}

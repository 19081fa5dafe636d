/*
 * A single holder object is cast to a different type by each method, so the constructor used
 * decides which methods can run. A list holder backs the heap methods offer and poll, and an
 * AtomicLong holder backs increment. A ProxyBillingActivityV2 holder serves onActivityResult, and
 * a Provider that yields a Clock serves get. Calling a method on a holder of another type throws
 * ClassCastException. The heap keeps Int values in flat array order, where index k has children at
 * 2k+1 and 2k+2.
 */
package app.util

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.work.impl.WorkDatabase
import common.LayoutChangeListener
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzb
import counter.Counter
import factory.Factory
import markers.Marker
import priority.Priority
import provider.Provider
import time.Clock
import app.scheduling2.SchedulerConfig
import app.scheduling2.AutoValueSchedulerConfig
import app.scheduling2.AutoValueTransportParams
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

class PriorityQueueHolder constructor(@JvmField val holder: Any?) : ActivityResultCallback<ActivityResult>, Counter, Factory<SchedulerConfig>, Marker {
 
    constructor(): this(ArrayList<Any>())
 
    /**
     * An i of 6 gives a SimpleDateFormat with pattern "d" in the default locale, and 7 gives an
     * AtomicLong starting at zero. Any other value gives an ArrayDeque, which is not a list, so
     * offer and poll cannot use it.
     */
    constructor(i: Int): this(
    if (i==6) SimpleDateFormat("d", Locale.getDefault()) else if (i==7) AtomicLong()
    else ArrayDeque<Any>()
    )
 
    constructor(workDatabase: WorkDatabase): this(workDatabase as Any)
    
    override fun onActivityResult(result: ActivityResult) {
        val activity = holder as ProxyBillingActivityV2
        val activityResult = result
        val intent = activityResult.data
        val responseCode = zzb.zze(intent, "ProxyBillingActivityV2").a
        val resultReceiver = activity.c
        // The activity's receiver, if set, gets the code and the intent extras before either exit
        // path, so it is told the outcome whether or not the flow succeeded.
        resultReceiver?.send(responseCode, intent?.getExtras())
        // -1 is Activity.RESULT_OK. Only RESULT_OK together with response code 0 skips the log
        // line, and the activity finishes in both cases.
        if (activityResult.resultCode == -1 && responseCode == 0) {
            activity.finish()
            return
        }
        zzb.zzk("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode ${activityResult.resultCode} and billing's responseCode: $responseCode")
        activity.finish()
    }
    
    override fun increment() {
        val aTolong = holder as AtomicLong
        // getAndAdd is atomic, so increments from several threads are not lost.
        aTolong.getAndAdd(1L)
    }
    
    // Adds a value to the max-heap kept in the list, unless it already sits at the root or in the last slot.
    fun offer(i: Int) {
        val list = holder as MutableList<Any?>
        if (list.isNotEmpty()) {
            if (list.get(0) as Int == i) return
            if (list.get(list.size-1) as Int == i) return
        }
        val listSize = list.size
        list.add(i as Any?)
        if (listSize<=0) {
            list.set(listSize,i as Any?)
        }else{
            var index = listSize
            while (index > 0) {
                // For index above zero this equals (index-1)/2: index 4 gives (5 ushr 1)-1 = 1,
                // and index 2 gives 0.
                val parentIndex = (((index+1) ushr 1)-1)
                val parentValue = list.get(parentIndex) as Int
                val uSh = i
                // Parents larger than i move down one level until i fits. Offering 4 to [5,3]
                // stops at once and gives [5,3,4]. Offering 7 moves 5 down and gives [7,3,5].
                if (uSh<=parentValue) {
                    list.set(index,uSh)
                    return
                }
                list.set(index,parentValue)
                index = parentIndex
            }
            list.set(index,i)
        }
    }
    
    // Removes the maximum and all of its copies from the heap and returns it.
    fun poll(): Int {
        val list = holder as MutableList<Any?>
        if (list.isEmpty()) {
            LayoutChangeListener.fail("Set is empty")
        }
        val first = list.get(0) as Int
        // For [5,5,3], the first pass sifts down to [5,3], and the second pass removes that 5 and
        // leaves [3]. The root 3 no longer matches, so 5 is returned.
        while (list.isNotEmpty() && list.get(0) == first) {
            // Moving the last element into the root before dropping the tail keeps the array
            // gap-free. When one element remains, it overwrites itself and the list becomes empty.
            list.set(0, list.last())
            list.removeAt(list.size-1)
            val size = list.size
            // Only indices below size/2 have a left child, so the sift-down stops there.
            val half = size ushr 1
            var index = 0
            while (index < half) {
                val current = list.get(index) as Int
                val right = (index+1)*2
                val left = right-1
                val leftValue = list.get(left) as Int
                if (right < size) {
                    val rightValue = list.get(right) as Int
                    // The larger child is swapped up, and on a tie the left child is used.
                    if (rightValue > leftValue) {
                        if (rightValue > current) {
                            list.set(index, rightValue)
                            list.set(right, current)
                            index = right
                            continue
                        }
                        break
                    }
                }
                if (leftValue > current) {
                    list.set(index, leftValue)
                    list.set(left, current)
                    index = left
                    continue
                }
                break
            }
        }
        return first
    }
    
    override fun get(): SchedulerConfig {
        // The clock is fetched first but only checked for null after the map is built.
        val clock = (holder as Provider<*>).get() as Clock?
        val map = HashMap<Priority, SchedulerConfig.TransportParams>()
        val build1 = AutoValueTransportParams.Builder().run {
            flags = Collections.emptySet<SchedulerConfig.NetworkConstraint>()
            delay = 30_000L
            maxAllowedDelay = 86_400_000L
            build()
        }
        map[Priority.DEFAULT] = build1
        val build2 = AutoValueTransportParams.Builder().run {
            flags = Collections.emptySet<SchedulerConfig.NetworkConstraint>()
            delay = 1_000L
            maxAllowedDelay = 86_400_000L
            build()
        }
        map[Priority.HIGHEST] = build2
        val build3 = AutoValueTransportParams.Builder().run {
            flags = Collections.emptySet<SchedulerConfig.NetworkConstraint>()
            delay = 86_400_000L
            maxAllowedDelay = 86_400_000L
            // This second assignment replaces the empty set, so only VERY_LOW carries DEVICE_IDLE.
            flags = Collections.unmodifiableSet(
                HashSet(Arrays.asList(SchedulerConfig.NetworkConstraint.DEVICE_IDLE))
            )
            build()
        }
        map[Priority.VERY_LOW] = build3
        if (clock == null) throw NullPointerException("missing required property: clock")
        // Only three priorities are put in the map, so this passes only if Priority has at most
        // three values.
        if (map.keys.size < Priority.values().size) throw IllegalStateException("Not all priorities have been configured")
        HashMap<Priority, SchedulerConfig.TransportParams>()
        return AutoValueSchedulerConfig(clock, map)
    }
}

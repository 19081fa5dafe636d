/*
 * Holds two untyped fields, store and tracker, whose real types are fixed by the constructor and
 * recorded in kind, so each method casts them to the types one kind set up. Kind 2 pairs a lock
 * object with an insertion-ordered map of work trackers, and the map methods all synchronize on
 * that lock. Other ints from the first constructor pair a reference vector with a reference queue.
 * Kind 3 sends billing log messages built from a stored template. Calling a method on an instance
 * of another kind fails with a ClassCastException.
 */
package g1

import android.content.Context
import c0.MutableVector
import com.android.billingclient.api.a_2
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhe
import d5.WorkKey
import app.dto2.ScheduleAlarmData
import i5.EventSender
import i5.EventSink
import v4.WorkTracker
import x7.Koin
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.HashMap
import java.util.LinkedHashMap

/** Holds a pair of values whose roles depend on [kind]. */
class ConfirmDialog : EventSink {
    @JvmField
    val kind: Int

    /**
     * Mutable and nullable, but every kind's constructor assigns it; the work-map methods
     * dereference it with !! as their lock.
     */
    @JvmField
    var store: Any?

    @JvmField
    val tracker: Any

    /**
     * Any kind other than 2 gets a vector backed by a 16-slot array plus a fresh queue, so kinds
     * 0, 3 and 5 made here share this layout.
     */
    constructor(kind: Int) {
        this.kind = kind
        // Kind 2 locks on a private object; a LinkedHashMap keeps tracker iteration in insertion
        // order.
        if (kind == 2) {
            store = Any()
            tracker = LinkedHashMap<WorkKey, WorkTracker>()
        } else {
            store = MutableVector<Reference<*>>(arrayOfNulls(16))
            tracker = ReferenceQueue<Any>()
        }
    }

    constructor(context: Context, store: zzgu) {
        kind = 3
        tracker = EventSender(context)
        this.store = store
    }

    constructor(store: MutableVector<*>, onChanged: () -> Unit) {
        kind = 0
        this.store = store
        tracker = onChanged
    }

    constructor(billingClient: a_2, store: ArrayList<*>) {
        kind = 4
        this.store = store
        tracker = billingClient
    }

    constructor(data: ScheduleAlarmData) {
        kind = 5
        // Keys 1 to 5 start false, then each enabled key is set true, adding keys outside that
        // range and rewriting duplicates; enabledKeys [2, 7] gives {1 false, 2 true, 3 false, 4
        // false, 5 false, 7 true}.
        val severityOverrides = HashMap<Int, Boolean>()
        tracker = severityOverrides
        severityOverrides.put(1, false)
        severityOverrides.put(2, false)
        severityOverrides.put(3, false)
        severityOverrides.put(4, false)
        severityOverrides.put(5, false)
        store = data.value
        val disabledRules = data.enabledKeys
        if (disabledRules != null) {
            for (ruleNumber in disabledRules) {
                severityOverrides.put(ruleNumber, true)
            }
        }
    }

    constructor(_koin: Koin) {
        kind = 6
        store = _koin
        tracker = HashMap<Any?, Any?>()
    }

    /**
     * Polls until the queue is empty, removing each polled reference from the vector; only valid
     * on the reference-vector layout.
     */
    fun drainReferenceQueue() {
        var reference: Reference<*>? = (tracker as ReferenceQueue<*>).poll()
        while (reference != null) {
            (store as MutableVector<Reference<*>>).remove(reference)
            reference = (tracker as ReferenceQueue<*>).poll()
        }
    }

    fun containsWork(workId: WorkKey?): Boolean {
        synchronized(store!!) {
            return (tracker as Map<WorkKey?, WorkTracker>).containsKey(workId)
        }
    }

    /**
     * Collects matches first and removes them in a second pass, since removing from the map while
     * iterating it would throw ConcurrentModificationException; returns them in insertion order,
     * or an empty list when none match.
     */
    fun removeAllByWorkSpecId(workSpecId: String): List<WorkTracker> {
        synchronized(store!!) {
            val tracksWorkSpecId = tracker as MutableMap<WorkKey, WorkTracker>
            val matches = LinkedHashMap<WorkKey, WorkTracker>()

            // The loop variable shadows the tracker field inside this loop.
            for ((workKey, tracker) in tracksWorkSpecId) {
                if (workKey.id == workSpecId) {
                    matches.put(workKey, tracker)
                }
            }

            for (workKey in matches.keys) {
                tracksWorkSpecId.remove(workKey)
            }
            return matches.values.toList()
        }
    }

    fun removeTracker(id: WorkKey): WorkTracker? {
        synchronized(store!!) {
            return (tracker as MutableMap<WorkKey, WorkTracker>).remove(id)
        }
    }

    /**
     * Lookup and insert share one lock, so concurrent callers for the same key get the same
     * tracker; a null key is stored like any other.
     */
    fun getOrCreateTracker(workId: WorkKey?): WorkTracker {
        synchronized(store!!) {
            var tracker = (this.tracker as MutableMap<WorkKey?, WorkTracker>).get(workId)
            if (tracker == null) {
                tracker = WorkTracker(workId)
                (this.tracker as MutableMap<WorkKey?, WorkTracker>).put(workId, tracker)
            }
            return tracker
        }
    }

    /**
     * Null events are dropped; any Throwable from building or sending is logged, so callers never
     * see logging failures.
     */
    override fun logEvent(event: zzga?) {
        if (event == null) return
        try {
            val builder = zzhe.zzy()
            builder.zzn(store as zzgu)
            builder.zzl(event)
            (tracker as EventSender).send(builder.zzd() as zzhe)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Same path as logEvent, but the message carries an event type instead of an event.
     */
    override fun logEventType(eventType: zzge?) {
        if (eventType == null) return
        try {
            val builder = zzhe.zzy()
            builder.zzn(store as zzgu)
            builder.zzm(eventType)
            (tracker as EventSender).send(builder.zzd() as zzhe)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }
}

/*
 * Walks a view and all its descendants and calls each listener in every view's holder, last
 * registered first, attaching an empty holder to any view that has none.
 */
@file:JvmName("SolneRoListeners")

package app.solnero

import android.view.View
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.R

@JvmField
val listenerHolderTag = R.id.pooling_container_listener_holder_tag

@JvmField
val solneRoTag = R.id.is_pooling_container_tag

fun View.notifyPoolingContainers() {

    val iterator = allViews.iterator()

    while (iterator.hasNext()) {

        val next = iterator.next()
        val listenerHolder = next.getListenerHolder()
        val listeners = listenerHolder.listeners

        // Listeners are notified in reverse order of registration.
        for (i in listeners.lastIndex downTo 0) {
            val listener = listeners[i]
            listener.notifyListener()
        }
    }
}

fun View.getListenerHolder(): ListenerHolder {
    // The first request attaches a new holder, so later calls on the same view return that same
    // instance.
    return getTag(listenerHolderTag) as ListenerHolder? ?: ListenerHolder().also {
        setTag(listenerHolderTag, it)
    }
}

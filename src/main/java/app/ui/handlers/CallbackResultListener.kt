/*
 * Adapts one Callback2 to several callback interfaces, so a single object can act as an entry
 * filter, a task success or failure listener and an activity result receiver. The primary
 * constructor supplies the callback that matches and onSuccess call. The secondary constructor
 * supplies a target object instead: onFailure runs it as a function, and onResult treats it as the
 * merge screen. Which interface is used therefore decides which constructor must have built the
 * instance, because a target-built instance holds a callback that returns null, and a
 * callback-built one has a null target.
 */
package app.ui.handlers

import android.content.Intent
import app.dto2.ItemListDto
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ItemMergeActivity
import util001.framework.init.SharedConstants
import filter.EntryMatcher
import functions.Callback2

class CallbackResultListener(private val kind: Int, private val callback: Callback2) : EntryMatcher, OnSuccessListener<Any?>,
    OnFailureListener, BaseDrawerActivity.IntentCallback {
    /**
     * Every kind branch does the same thing: the callback's result, cast to Boolean, decides
     * whether obj matches.
     */
    override fun matches(obj: Any?): Boolean {
        val currentKind = kind
        val callback = callback
        return when (currentKind) {
            0 -> callback.invoke(obj) as Boolean
            1 -> callback.invoke(obj) as Boolean
            2 -> callback.invoke(obj) as Boolean
            3 -> callback.invoke(obj) as Boolean
            4 -> callback.invoke(obj) as Boolean
            5 -> callback.invoke(obj) as Boolean
            6 -> callback.invoke(obj) as Boolean
            7 -> callback.invoke(obj) as Boolean
            else -> callback.invoke(obj) as Boolean
        }
    }

    /**
     * Passes the task result to the callback whatever the kind, and ignores the callback's return
     * value.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> callback.invoke(result)
            1 -> callback.invoke(result)
            2 -> callback.invoke(result)
            3 -> callback.invoke(result)
            4 -> callback.invoke(result)
            5 -> callback.invoke(result)
            6 -> callback.invoke(result)
            7 -> callback.invoke(result)
            else -> callback.invoke(result)
        }
    }

    /**
     * Only the secondary constructor sets this. onFailure reads it as a no-argument function and
     * onResult reads it as an ItemMergeActivity.
     */
    private var target: Any? = null

    /**
     * The merge screen's callbacks: kind 12 takes the storage picked on the storage selection
     * screen, kind 23 runs the load step when the env location lookup fails.
     */
    constructor(target: Any, kind: Int) : this(kind, { null }) {
        this.target = target
    }

    override fun onFailure(e: Exception) {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Unit).invoke()
    }

    override fun onResult(intent: Intent?) {
        val activity = target as ItemMergeActivity
        // A null intent, or a result from any other screen, is ignored.
        if (intent?.getStringExtra(SharedConstants.ACTIVITY_NAME) != "StorageSelectActivity") return
        // A missing or differently typed inventory extra also leaves the screen unchanged.
        val inventory = intent.getSerializableExtra("SELECTED_INVENTORY") as? ItemListDto.Inventory ?: return
        activity.bindSelectedItem(inventory)
    }
}

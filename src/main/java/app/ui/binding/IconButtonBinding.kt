/*
 * Binds a LinearLayout row holding two icon views and two text views, two of which are located by
 * resource id through sViewsWithIds. onFieldChange reports no change for any field, so within this
 * code the dirty flag is set just by its initial value and by invalidateAll, and executeBindings
 * clears it under the lock.
 */
package app.ui.binding

import android.app.Activity
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import animation.HOME_UPDATE_BADGE_MAX
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Indices 3 and 4 are the views sViewsWithIds places by id; each goes to the base ahead of index 1
 * or 2 in its icon and text pair.
 */
class IconButtonBinding private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>)
    : IconBindingBase(
        bindingComponent,
        root,
        0,
        bindings[3] as QUANEFENAppIcon?,
        bindings[1] as QUANEFENAppIcon?,
        bindings[4] as TextView?,
        bindings[2] as TextView?) {

    @JvmField
    var mDirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds))

    init {
        iconView.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        textView.setTag(null)
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 2 alone is enough for executeBindings to proceed, since it masks the flags with
            // 3.
            mDirtyFlags = 2
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0.toLong()
        }
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        val m1 = dirtyFlags and 3
        if (m1 == 0L) {
            return
        }
        // Values read by the inlined icon and text adapters; the results are unused
        val hashId = HOME_UPDATE_BADGE_MAX
        val context: Activity? = SightApplication.instance.activityTracker.currentActivity
    }

    companion object {

        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // mapBindings stores the view with this id at index 3 of the bindings array, and the
            // next one at index 4.
            sViewsWithIds.put(R.id.icon_btn_name, 3)
            sViewsWithIds.put(R.id.txt_btn_name, 4)
        }
    }
}

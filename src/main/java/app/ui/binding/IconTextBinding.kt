/*
 * Binds a row of two icon views and two text views to three observable fields, tracked as local
 * ids 0 to 2. onFieldChange and its two helpers record which field changed as a bit in a
 * lock-guarded dirty flag. executeBindings then tests bit masks over that flag to refresh only the
 * views fed by the changed fields, dropping field registrations as it goes.
 */
package app.ui.binding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import animation.setLoginStatus
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class IconTextBinding private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>)
    : IconBindingBase(
        bindingComponent,
        root,
        3,
        bindings[1] as QUANEFENAppIcon?,
        bindings[3] as QUANEFENAppIcon?,
        bindings[2] as TextView?,
        bindings[4] as TextView?) {

    // Bits 1, 2 and 4: observed fields 0 to 2, bit 16: full rebind requested
    @JvmField
    var mDirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null))

    init {
        iconBtnName.setTag(null)
        iconView.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        txtBtnName.setTag(null)
        textView.setTag(null)
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 16 is in all three masks used by executeBindings, so a full rebind refreshes
            // every view.
            mDirtyFlags = 16
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0.toLong()
        }
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                obj as androidx.databinding.ObservableField<*>?
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1
                }
                return true
            }
            1 -> {
                obj as androidx.databinding.ObservableField<*>?
                return onChangeModelTitle(fieldId)
            }
            2 -> {
                obj as androidx.databinding.ObservableField<*>?
                return onChangeModelStatus(fieldId)
            }
        }
        return false
    }

    fun onChangeModelStatus(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 4
            }
            return true
        }
        return false
    }

    fun onChangeModelTitle(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var iconText: String? = null
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        // Mask 25 covers field 0, 30 covers the title and status fields, and 28 the status field,
        // each along with bits 8 and 16. For example, a title change alone gives flags 2: 2 and 25
        // is 0, 2 and 30 is 2, 2 and 28 is 0, so only iconView's text is set.
        val m2 = dirtyFlags and 31
        if (m2 != 0L) {
            if ((dirtyFlags and 25) != 0L) {
                // Passing null drops whatever object was observed under local id 0.
                updateRegistration(0, null)
            }
            if ((dirtyFlags and 30) != 0L) {
                updateRegistration(1, null)
                updateRegistration(2, null)
                if ((dirtyFlags and 30) != 0L) {
                    dirtyFlags = dirtyFlags or 32
                }
                // The text comes from a string resource rather than from the observed fields, and
                // is applied below under the same mask.
                iconText = iconView.resources.getString(R.string.ICON_app_world_wanderer)
            }
        }
        if ((dirtyFlags and 25) != 0L) {
            iconBtnName.setLoginStatus(null)
        }
        if ((dirtyFlags and 30) != 0L) {
            TextViewBindingAdapter.setText(iconView, iconText)
        }
        if ((dirtyFlags and 28) != 0L) {
            // A status change or full rebind clears textView's text.
            TextViewBindingAdapter.setText(textView, null)
        }
    }
}

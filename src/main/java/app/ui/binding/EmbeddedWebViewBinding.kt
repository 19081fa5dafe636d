/*
 * Shows at most one of a loading icon, a warning or a web view, chosen by a load state held in
 * LiveData. setLoadState subscribes to that LiveData and onFieldChange reacts to its changes; both
 * set bits in a lock-guarded dirty flag, which executeBindings reads, clears and turns into view
 * visibility.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.ui.app.Warning

/**
 * mapBindings fills index 0 with the root FrameLayout and indices 1 to 3 with the icon, warning
 * and web view handed to the base.
 */
class EmbeddedWebViewBinding private constructor(
	bindingComponent: DataBindingComponent?,
	root: View,
	bindings: Array<Any?>
) : WebViewBindingBase(
	bindingComponent,
	root,
	bindings[1] as LoadingIcon?,
	bindings[2] as Warning?,
	bindings[3] as SightWebView?
) {

	// Bit 1: load state changed, bit 2: full rebind requested
	@JvmField
	var mDirtyFlags: Long = -1

	constructor(bindingComponent: DataBindingComponent?, root: View) : this(
		bindingComponent,
		root,
		ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null)
	)

	init {
		loadingIcon.setTag(null)
		(bindings[0] as FrameLayout).setTag(null)
		warning.setTag(null)
		webView.setTag(null)
		root.setTag(androidx.databinding.library.R.id.dataBinding, this)
		// Schedules the first bind, which sets every view from the current load state.
		invalidateAll()
	}

	override fun invalidateAll() {
		synchronized(this) {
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
		when (localFieldId) {
			0 -> {
				obj as MutableLiveData<*>?
				if (fieldId != 0) {
					return false
				}
				synchronized(this) {
					mDirtyFlags = mDirtyFlags or 1
				}
				return true
			}
		}
		return false
	}

	override fun setLoadState(loadState: MutableLiveData<CommonEmbeddedWebView.LoadState>?) {
		mInLiveDataRegisterObserver = true
		try {
			updateRegistration(0, loadState, ViewDataBinding.CREATE_LIVE_DATA_LISTENER)
		} finally {
			// Cleared in finally so a throwing registration cannot leave the flag set.
			mInLiveDataRegisterObserver = false
		}
		this.loadState = loadState
		synchronized(this) {
			mDirtyFlags = mDirtyFlags or 1
		}
		notifyPropertyChanged(18)
		requestRebind()
	}

	override fun executeBindings() {
		val dirtyFlags: Long
		// Snapshot and clear under the lock; a change arriving mid-pass sets fresh bits that the
		// next pass picks up.
		synchronized(this) {
			dirtyFlags = mDirtyFlags
			mDirtyFlags = 0
		}

		val data: LiveData<*>? = loadState
		val m1 = dirtyFlags and 3
		if (m1 == 0L) {
			return
		}
		// A null LiveData or a null value matches no state, so all three views end up hidden.
		val state = data?.value
		val isLoading = state === CommonEmbeddedWebView.LoadState.LOADING
		val isLoaded = state === CommonEmbeddedWebView.LoadState.LOADED
		val showerrorView = state === CommonEmbeddedWebView.LoadState.ERROR
		loadingIcon.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
		warning.setVisibility(if (showerrorView) View.VISIBLE else View.GONE)
		// LOADED fades the web view to alpha 1 over 300 ms; any other state resets alpha to 0 so
		// the next LOADED fades in again.
		if (isLoaded) {
			webView.setVisibility(View.VISIBLE)
			webView.animate().alpha(1f).setDuration(300).start()
		} else {
			webView.setVisibility(View.GONE)
			webView.setAlpha(0f)
		}
	}
}

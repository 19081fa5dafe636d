package app.ui.handlers

import androidx.lifecycle.MutableLiveData
import app.blocklist.CharacterDetailViewModel
import app.listener.ListAdapterHolder
import com.quanefen.sight.view.ItemPossessionActivity

// The names the item possession and home menu handlers use

/** Drops the purchase lock the presenter was started with, so the next refresh loads normally. */
internal fun ListAdapterHolder.cancel() = markClean()

internal val ItemPossessionActivity.Companion.DEFAULT_VALUE: Int get() = 0

/** Whether the screen's dialog is on screen; setting it shows or closes the dialog. */
internal var ItemPossessionActivity.isDialogVisible: Boolean
    get() = dialog?.isShowing() == true
    set(value) {
        if (value) dialog?.show() else dialog?.dismiss()
    }

/** The backend load goes on without its dialog; the screen counts it as busy. */
internal var ItemPossessionActivity.isDialogLoading: Boolean
    get() = busy
    set(value) {
        busy = value
    }

/** True when the home wallpaper is the character's own image (wallpaper key 0). */
internal val CharacterDetailViewModel.isCustomImageSet: MutableLiveData<Boolean>
    get() = loading

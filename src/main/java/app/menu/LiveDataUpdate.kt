package app.menu

import androidx.lifecycle.MutableLiveData

/** Sets [value] on the main thread's live data, as the click handlers here write it. */
fun <T> MutableLiveData<T>.update(value: T) {
    this.value = value
}

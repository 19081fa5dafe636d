package animation

import android.view.View
import android.widget.ImageView
import app.ui.adapter.ClickHandler
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

fun View.setClickAction(action: String?) {
    this.setOnClickListener(ClickHandler(7, action, this))
}

fun ImageView.loadImage(url: String?) {
    // Only the empty string is skipped; a null url still goes to the loader.
    if (url == "") return
    val request = Picasso.get().load(url)
    request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
    request.placeholder(R.drawable.common_null)
    request.into(this, object : Callback {
        override fun onSuccess() {
        }

        override fun onError(e: Exception) {
            // Retry once without the placeholder settings
            Picasso.get().load(url).into(this@loadImage, null)
        }
    })
}

fun AspectRatioImageView.setViewWidth(width: Int?) {
    // A null width leaves the current layout width unchanged.
    width ?: return
    layoutParams.width = width
}

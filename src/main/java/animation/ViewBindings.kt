package animation

import android.view.View
import android.widget.ImageView
import app.ui.adapter.ClickHandler
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

fun View.setClickAction(action: String?) {
    this.setOnClickListener(ClickHandler(7, action, this))
}

fun ImageView.loadImage(url: String?) {
    // Only the empty string is skipped; a null url still goes to the loader.
    if (url == "") return
    val request = pa.u_2.f().g(url)
    request.e(3)
    request.f(R.drawable.common_null)
    request.d(this, object : pa.e_2 {
        override fun onSuccess() {
        }

        override fun a(e: Exception) {
            // Retry once without the placeholder settings
            pa.u_2.f().g(url).d(this@loadImage, null)
        }
    })
}

fun AspectRatioImageView.setViewWidth(width: Int?) {
    // A null width leaves the current layout width unchanged.
    width ?: return
    layoutParams.width = width
}

@file:JvmName("ViewBindingsKt")

package animation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso

// Binding adapters the generated bindings call.

/** Shows the image at url (cleared when url is null or empty). */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) {
        setImageDrawable(null)
        return
    }
    Picasso.get().load(url).into(this)
}

/** Sets the view's width in pixels. */
fun View.setViewWidth(width: Int) {
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}

/** Opens url in the browser on a click; no url, no click action. */
fun View.setClickAction(url: String?) {
    if (url.isNullOrEmpty()) {
        setOnClickListener(null)
        return
    }
    setOnClickListener {
        it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

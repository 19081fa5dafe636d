@file:JvmName("ViewBindingsKt")

package animation

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso

// Binding adapters the generated bindings call.

/** Shows the image at url (cleared when url is null or empty). */
fun loadImage(view: ImageView, url: String?) {
    if (url.isNullOrEmpty()) {
        view.setImageDrawable(null)
        return
    }
    Picasso.get().load(url).into(view)
}

/** Sets the view's width in pixels. */
fun setViewWidth(view: View, width: Int) {
    val params = view.layoutParams ?: return
    params.width = width
    view.layoutParams = params
}

/** Opens url in the browser on a click; no url, no click action. */
fun setClickAction(view: View, url: String?) {
    if (url.isNullOrEmpty()) {
        view.setOnClickListener(null)
        return
    }
    view.setOnClickListener {
        it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

package animation

import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * Does nothing for a null view; otherwise shows the silhouette placeholder.
 */
class ResetImageAction(private val view: ImageView?) : () -> Unit {

    private val placeholderRes = R.drawable.silhouette_0_400px

    override fun invoke() {
        val imageView = view ?: return
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(placeholderRes)
    }
}

package animation

import android.widget.ImageView
import pa.u_2

/**
 * Does nothing for a null view; otherwise shows the silhouette placeholder.
 */
class ResetImageAction(private val view: ImageView?) : () -> Unit {

    private val placeholderRes = R.drawable.silhouette_0_400px

    override fun invoke() {
        val imageView = view ?: return
        u_2.f().b(imageView)
        imageView.setImageResource(placeholderRes)
    }
}

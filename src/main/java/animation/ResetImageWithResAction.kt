/*
 * Cancels the view's pending Picasso request so that it cannot overwrite the reset, then shows
 * resId; a null view is ignored.
 */
package animation

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Picasso

class ResetImageWithResAction(private val view: ImageView?, @DrawableRes private val resId: Int) : () -> Unit {

    override fun invoke() {
        val imageView = view ?: return
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(resId)
    }
}

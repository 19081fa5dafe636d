/*
 * Cancels the view's pending Picasso request, so a late download cannot replace the reset, then
 * shows the fixed silhouette drawable; a null view is skipped.
 */
package animation

import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ResetImageAction(private val view: ImageView?) : () -> Unit {

    private val placeholderRes = R.drawable.silhouette_0_400px

    override fun invoke() {
        val imageView = view ?: return
        Picasso.get().cancelRequest(imageView)
        imageView.setImageResource(placeholderRes)
    }
}

/*
 * Loads the URL into the view with Picasso, showing resId both while loading and on error. The
 * result is reported to the callback through the portrait success and failure wrappers. When the
 * view is null, the action returns at once and starts no request.
 */
package animation

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.menu.LinkImageCallback
import com.squareup.picasso.Picasso

class PortraitLoadAction(
    private val url: String?,
    @DrawableRes private val resId: Int,
    private val view: ImageView?,
    private val callback: LinkImageCallback?
) : () -> Unit {

    override fun invoke() {
        if (view == null) return
        Picasso
            .get()
            .load(url)
            .placeholder(resId)
            .error(resId)
            .into(
                view,
                ImageUtil.Companion.SuccessErrorCallback(
                    PortraitSuccessCallback(callback),
                    PortraitFailureCallback(callback)
                )
            )
    }
}

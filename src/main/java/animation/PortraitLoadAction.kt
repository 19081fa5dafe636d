package animation

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.menu.LinkImageCallback
import pa.u_2

class PortraitLoadAction(
    private val url: String,
    @DrawableRes private val resId: Int,
    private val view: ImageView,
    private val callback: LinkImageCallback
) : () -> Unit {

    override fun invoke() {
        u_2
            .f()
            .g(url)
            .apply { f(resId) }
            .apply { if (resId == 0) throw IllegalArgumentException("Error image resource invalid.") else f = resId }
            .d(
                view,
                ImageUtil.SuccessErrorCallback(
                    PortraitSuccessCallback(callback),
                    PortraitFailureCallback(callback)
                )
            )
    }
}

package handlers

import android.view.ViewGroup
import animation.ImageUtil
import com.quanefen.sight.view.BaseDrawerActivity

/**
 * Blurs [src] into [dst] at a tenth of the size, then drops [screen]'s loading view.
 */
class PortraitRunnable(
    private val activity: BaseDrawerActivity,
    private val src: ViewGroup,
    private val dst: ViewGroup,
    private val screen: BaseDrawerActivity
) : Runnable {
    override fun run() {
        ImageUtil.blurBackground(activity, src, dst, 0.1)
        screen.hideLoadingView()
    }
}

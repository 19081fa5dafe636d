/*
 * Hides the preview's loading icon when an image load ends; on failure, it also removes the image
 * view.
 */
package app.menu

import android.view.View
import animation.ImageUtil

class LinkImageCallback(val view: LinkPreviewView) : ImageUtil.ImageResultListener {
  override fun onError() {
    view.hideLoading()
    view.imageView?.visibility = View.GONE
  }

  override fun onSuccess() {
    view.hideLoading()
  }
}

package listener

import app.listener.NewsSettingView

/**
 * A screen told when its content is ready (BaseDrawerActivity.onReady).
 */
interface OnReadyListener : NewsSettingView {
    fun onReady()
}

package app.market.category

import app.model.AnnounceMessage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.BaseDrawerActivity

/**
 * Shows an information subpage of the market screens in the announce bar of the screen in front.
 * The subpage has a single page here, so the tab it is asked to open at (the market's initial tab)
 * changes nothing.
 */
object LinkViewerDialog {
    fun run(subpage: AnnounceMessage?, @Suppress("UNUSED_PARAMETER") tab: Int) {
        val activity = SightApplication.instance.activityTracker.currentActivity as? BaseDrawerActivity ?: return
        val announce = activity.announceView ?: return
        announce.applyAnnouncement(subpage, null)
        announce.refresh()
    }
}

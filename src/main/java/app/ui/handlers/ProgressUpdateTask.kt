/*
 * Runnable that pushes download progress into the launch activity's views. It shows the loaded
 * bytes as megabytes in text and the loaded share of total as a bar percentage. Once that reaches
 * 100 it hides the download view and shows the update view.
 */
package app.ui.handlers

import com.quanefen.sight.common.util.ResourceHelper
import java.text.DecimalFormat
import android.view.View

class ProgressUpdateTask(
    private val owner: LaunchActivity,
    private val loaded: Int,
    private val total: Int,
) : Runnable {

    override fun run() {
        val progressText = owner.progressText
        if (progressText != null) {
            // Example: 3145728 bytes gives 3.0, which the "#.##" pattern formats as "3".
            val mb = loaded.toDouble() / 1024.0 / 1024.0
            val formatted = DecimalFormat("#.##").format(mb)
            val text = ResourceHelper.ResourceLookup.resolveString(
                owner, "process_text_update_progress",
                listOf(formatted),
            )
            progressText.text = text
        }

        // The value is truncated, so 999 of 1000 gives 99, and the view swap below waits for the
        // full total.
        val percent = (loaded.toDouble() / total * 100).toInt()
        val progressBar = owner.downloadProgressBar
        if (progressBar != null) {
            progressBar.progress = percent
        }
        if (percent < 100) return

        // Download finished: swap the progress view for the update view
        val downloadView = owner.downloadView
        downloadView?.visibility = View.GONE
        val updateView = owner.updateView
        updateView?.visibility = View.VISIBLE
    }
}

/*
 * Runs loadBackground on the IO dispatcher with the host dialog, the repository and the
 * application's loginAttempts and pendingRequests, then reports the wallpaper and closes the
 * dialog.
 */
package app.ui.adapter

import app.ui.handlers.WallpaperData
import com.quanefen.sight.SightApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BackgroundLoadCoroutine(
    private val repository: BackgroundRepository,
    private val text: String,
    private val host: BackgroundHost,
    private val wallpaper: WallpaperData,
) {

    suspend fun invokeSuspend() = withContext(Dispatchers.IO) {
        val app = SightApplication.instance
        loadBackground(
            text,
            host.dialog,
            repository,
            app.loginAttempts,
            app.pendingRequests,
        )
    }.also {
        // This block runs only after withContext returns, so only when loading did not throw, and
        // it runs back on the caller's dispatcher.
        host.listener.onBackgroundSelected(wallpaper)
        host.dialog.dismiss()
    }
}

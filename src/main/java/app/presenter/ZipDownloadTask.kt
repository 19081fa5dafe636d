/*
 * Runs as a CoroutineTask host. fetchResult sends a HEAD request for launch/<zipName>.zip under
 * the resource base URI and builds download parameters from the reported length and a target file
 * under filesDir/launch/tmp, disconnecting on every path. onComplete shows an error dialog when no
 * parameters came back; otherwise it starts a LaunchImageDownloader task.
 */
package app.presenter

import app.chat.message.CoroutineTask
import app.chatlog.StartupScreenDownloadParams
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

/**
 * Checks the launch-screen zip on the server with a HEAD request, then hands its
 * download parameters to LaunchImageDownloader.
 */
class ZipDownloadTask(
    private val zipName: String,
    private val host: StartupPresenter
) : CoroutineTask.TaskHost<StartupScreenDownloadParams?> {

    override fun onStart() {}

    override fun fetchResult(): StartupScreenDownloadParams? {
        var conn: HttpsURLConnection? = null;
        try {
            val env = SettingUtil.getFirestoreEnvGlobal()
            // With no environment, the base is empty, so the URL has no protocol and its
            // constructor throws; the catch below then returns null.
            val base = env?.uriAppResources ?: ""
            val url = URL("${base}launch/${zipName}.zip")
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            // A connection that is not HTTPS leaves conn null, which yields length 0 and so a null
            // result.
            conn = connection as? HttpsURLConnection
            // HEAD asks only for headers, so the content length is read without downloading the
            // zip body.
            conn?.requestMethod = "HEAD"

            // Resolve destination file
            val destDir = File(host.context.filesDir, "/launch/tmp/").apply { if (!exists()) mkdirs() }
            val destFile = File(host.context.filesDir, "/launch/tmp/${zipName}.zip")

            // An unknown length is reported as -1, and an absent one as 0; both give null
            // parameters. For example, 2048 gives parameters with length 2048.
            val length = conn?.contentLength ?: 0
            val params = if (length > 0) {
                StartupScreenDownloadParams(
                    destFile,
                    length,
                    url.toString(),
                    zipName
                )
            } else null

            try {
                conn?.disconnect()
            } catch (ignored: Exception) {}
            return params
        } catch (e: Exception) {
            try {
                conn?.disconnect()
            } catch (ignored: Exception) {}
            return null
        } catch (e: Throwable) {
            try {
                conn?.disconnect()
            } catch (ignored: Exception) {}
            throw e
        }
    }

    override fun onComplete(result: StartupScreenDownloadParams?) {
        if (result == null) {
            host.view.showErrorDialog("APP_ERROR_ZIP_INVALID", LaunchErrorCallback(host))
            return
        }
        CoroutineTask(LaunchImageDownloader(result, host)).execute()
    }
}

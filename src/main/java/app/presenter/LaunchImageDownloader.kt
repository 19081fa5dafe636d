/*
 * Downloads a zipped startup screen image set as a background task and installs it. fetchResult
 * checks free space on the data partition and streams the zip to info.file. It then unzips it into
 * /launch/tmp/ under the app files directory, replaces /launch/images/ with that directory and
 * saves the directory path in settings. It returns an empty string on success or on a missing
 * file, and an error code string otherwise. onComplete refreshes the owner on an empty result; for
 * other results it shows an error dialog, adding the shortfall in MiB for the storage error.
 */
package app.presenter

import android.os.Environment
import app.chatlog.StartupScreenDownloadParams
import app.chat.message.CoroutineTask
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import util001.framework.init.SharedConstants
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat
import javax.net.ssl.HttpsURLConnection

class LaunchImageDownloader(private val info: StartupScreenDownloadParams, private val owner: StartupPresenter): CoroutineTask.TaskHost<String?> {
    override fun onStart() {}

    override fun fetchResult(): String? {
        // Starts empty, so both success and a FileNotFoundException report an empty result.
        var result = ""
        val dataDirectory = Environment.getDataDirectory()
        val availableStorage = dataDirectory.usableSpace
        val targetFile = info.file
        val fileSize = info.fileSize

        // Compares the reported download size with free space before any connection is opened;
        // when space is short, nothing is fetched and the storage error is returned.
        if (availableStorage >= fileSize) {
            var urlConnection: HttpsURLConnection? = null
            var outputStream: FileOutputStream? = null
            var inputStream: InputStream? = null
            try {
                val url = URL(info.downloadUrl)
                urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
                outputStream = FileOutputStream(targetFile)
                inputStream = urlConnection.inputStream
                val buffer = ByteArray(1024)

                // 圧縮ファイルダウンロード
                while (true) {
                    val len = inputStream.read(buffer)
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (len <= 0) break
                    outputStream.write(buffer, 0, len)
                }

                // Closed before unzipping so every written byte is in the file the unzip reads;
                // the finally block closes it again, which FileOutputStream tolerates.
                outputStream.close()

                val filename = info.filename
                val unzipDir = File(owner.context.filesDir, "/launch/tmp/")

                // zipファイル解凍
                val lookup = ResourceHelper.ResourceLookup
                lookup.unzipFile(targetFile, unzipDir)
                // The zip is deleted once extracted, so only the unpacked files remain.
                targetFile.delete()

                // 解凍したディレクトリを /launch/images/ へ移動
                val rootDir = File(owner.context.filesDir, "/launch/images/")
                // Old images are removed first because renaming onto an existing non-empty
                // directory fails.
                rootDir.deleteRecursively()
                unzipDir.renameTo(rootDir)

                // startup_screen_directory に保存
                val dirName = "/launch/images/"
                // The saved value is a path relative to the files directory: for filename "abc" it
                // is "/launch/images/abc" followed by SharedConstants.SLASH.
                val directory = dirName + filename + SharedConstants.SLASH
                SettingUtil.saveString("startup_screen_directory", directory)
            } catch (e: Exception) {
                // FileNotFoundException は結果を空のまま返す
                if (e !is FileNotFoundException) {
                    e.message
                    result = "APP_ERROR_FILE_BROKEN"
                }
            } finally {
                // Each resource is closed in its own try, so a failure closing one still lets the
                // others close.
                try {
                    outputStream?.close()
                } catch (ignored: Exception) {
                }
                try {
                    inputStream?.close()
                } catch (ignored: Exception) {
                }
                try {
                    urlConnection?.disconnect()
                } catch (ignored: Exception) {
                }
            }
        } else {
            result = "APP_ERROR_MEMORY_INSUFFICIENT"
        }

        return result
    }

    override fun onComplete(result: String?) {
        // Null or empty means success or a missing file, and both lead to a refresh instead of a
        // dialog.
        if (result.isNullOrEmpty()) {
            owner.refresh()
            return
        }

        // Free space is read again here, so the shortfall shown reflects space at completion, not
        // at the earlier check.
        val messageMap = if (result == "APP_ERROR_MEMORY_INSUFFICIENT") {
            // Shortfall in MiB as a fraction: 314572800 needed and 125829120 free gives
            // 180, and any partial MiB is kept for ceiling rounding when formatting.
            val error = (info.fileSize - Environment.getDataDirectory().usableSpace) / 1024.0 / 1024.0
            val errorFloat = error.toDouble()

            val pattern = SharedConstants.GROUPED_NUMBER_FORMAT
            val decimalFormat = DecimalFormat(pattern)
            // CEILING makes the shown shortfall round up, never down, at whatever precision
            // GROUPED_NUMBER_FORMAT gives.
            val mode = RoundingMode.CEILING
            decimalFormat.roundingMode = mode

            val roundedError = decimalFormat.format(errorFloat)
            // Only the storage error carries a MessageSub list; the file error passes a null map.
            hashMapOf("MessageSub" to listOf(roundedError))
        } else {
            null
        }
        owner.view.showErrorDialog(result, LaunchErrorCallback(owner), messageMap)
    }
}

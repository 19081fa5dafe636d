/*
 * Drives the startup resource check and download. loadResources builds the resource URL from
 * settings and runs ResourceInfoFetcher, which sends a HEAD request to learn the archive size and
 * passes a ResourceInfo to the view for confirmation. After the view calls startDownload,
 * ResourceDownloader streams the archive into filesDir, extracts it, copies game.sqlite into the
 * app's database directory and stores the source URL and version in settings. Error codes go to
 * the view's error dialog, whose retry button restarts loadResources through RetryCallback, while
 * success paths end in onResourcesReady.
 */
package app.presenter

import android.content.Context
import android.os.Environment
import animation.ActionCallback
import app.addressbook.sync.AppDbUtils
import app.chat.message.CoroutineTask
import app.chatlog.ResourceInfo
import app.db.repo.GameDataRepository
import app.listener.SplashView
import com.quanefen.sight.common.util.AppResources
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import util001.framework.init.SharedConstants
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.math.RoundingMode
import java.net.MalformedURLException
import java.net.URL
import java.text.DecimalFormat
import java.util.Calendar
import javax.net.ssl.HttpsURLConnection

open class CharacterPresenter(private val characterView: SplashView,
                         private val applicationContext: Context) {
    /**
     * Error-dialog callback given to ResourceDownloader's failures; only the neutral button acts.
     */
    private class RetryCallback(private val presenter: CharacterPresenter) : ActionCallback {
        override fun onPositive() {}

        override fun onNegative() {}

        /**
         * Changes the loading visibility, zeroes the download bar, then starts over from
         * loadResources, so a retry repeats the size probe as well as the download.
         */
        override fun onNeutral() {
            // 重试
            presenter.view.setLoadingVisibility(4)
            presenter.view.updateDownloadProgress(0, 0)
            presenter.loadResources()
        }
    }

    /**
     * Ignores every button; used where a dialog or AppDbUtils call needs a listener but nothing
     * should follow.
     */
    class NoOpListener : ActionCallback {
        override fun onPositive() {}

        override fun onNegative() {}

        override fun onNeutral() {}
    }

    /**
     * 处理解压缩过程
     */

    private class UnzipListener(private val presenter: CharacterPresenter) : (Int) -> Unit {
        /**
         * Feeds extraction progress to the view's update bar, separate from the download bar that
         * ResourceDownloader fills.
         */
        override fun invoke(progress: Int) {
            // progress is a percentage.
            presenter.view.updateUpdateProgress(progress)
        }
    }

    /**
     * The URL is the configured resources_url with the resource.file.path property appended. If it
     * does not parse, an empty resources_url shows the invalid-archive dialog, while a non-empty
     * one skips downloading and goes straight to onResourcesReady.
     */
    fun loadResources() {
        // 下载服务器上的RESOURCES_URL_KEY，mtime和object尺寸
        val url = try {
            URL(SettingUtil.getString2("resources_url") + AppResources.getProperty("resource.file.path"))
        } catch (e: MalformedURLException) {
            if (SettingUtil.getString2("resources_url").isEmpty()) view.showErrorDialog("APP_ERROR_ZIP_INVALID", NoOpListener()) else onResourcesReady()
            return
        }
        // The flag is true exactly when resources_url is non-empty; the fetcher uses it to choose
        // between the error dialog and onResourcesReady when the probe finds nothing.
        CoroutineTask(ResourceInfoFetcher(url, this,
                !(SettingUtil.getString2("resources_url")).isEmpty()))
                .execute()
    }

    /**
     * Downloads resources.zip after the user agreed, then imports its game.sqlite.
     */
    fun startDownload(info: ResourceInfo) {
        // Takes the ResourceInfo the fetcher handed to the view; the downloader reports back with
        // an error code, or an empty string on success.
        CoroutineTask(ResourceDownloader(info, this)).execute()
    }

    /**
     * Open so subclasses can extend it. Creates two user records stamped with the current time,
     * one DELETE and one INSERT, hands each to AppDbUtils with a do-nothing listener, and commits
     * only after both before the final argument-less invoke.
     */
    open fun onResourcesReady() {
        // 备份
        var backup = AppDbUtils.createRecord(Calendar.getInstance().timeInMillis, "DELETE", "user")
        AppDbUtils.invoke(backup, NoOpListener())
        // 删除
        backup = AppDbUtils.createRecord(Calendar.getInstance().timeInMillis, "INSERT", "user")
        AppDbUtils.invoke(backup, NoOpListener())
        AppDbUtils.commit()
        AppDbUtils.invoke()
    }

    class ResourceInfoFetcher(private val url: URL,
                              private val presenter: CharacterPresenter,
                              private val reportZipError: Boolean) : CoroutineTask.TaskHost<Any?> {
        override fun onStart() {}

        /**
         * A null result shows the invalid-archive dialog only when no resources_url was set;
         * otherwise startup goes on without new resources. A found archive takes the stored
         * resources_version before the view shows its size.
         */
        override fun onComplete(result: Any?) {
            val info = result as ResourceInfo?
            if (info === null) {
                if (!reportZipError) {
                    // 错误处理
                    presenter.view.showErrorDialog("APP_ERROR_ZIP_INVALID", NoOpListener())
                } else {
                    presenter.onResourcesReady()
                }
                return
            }
            info.version = SettingUtil.getString2("resources_version")
            // 显示资源大小
            presenter.view.showMessageSubDialog(info)
        }

        /**
         * HEAD returns headers only. A positive Content-Length yields a ResourceInfo pointing at
         * filesDir/resources.zip. A non-HTTPS connection makes the cast null, so the length falls
         * to 0 and the result is null, the same as an unknown length (-1) or any exception.
         */
        override fun fetchResult(): Any? {
            var connection: HttpsURLConnection? = null
            return try {
                connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as? HttpsURLConnection
                connection?.requestMethod = "HEAD"
                val outFile = File(presenter.context.filesDir, "resources.zip")
                val contentLength = connection?.contentLength ?: 0
                if (contentLength > 0) ResourceInfo(outFile, contentLength, url.toString()) else null
            } catch (e: Exception) {
                null
            } finally {
                try {
                    // Disconnect errors are swallowed so they cannot replace the value already
                    // returned.
                    connection?.disconnect()
                } catch (e: Exception) {
                }
            }
        }
    }

    class ResourceDownloader(private val resourceInfo: ResourceInfo, private val presenter: CharacterPresenter) : CoroutineTask.TaskHost<Any?> {
        override fun onStart() {}

        /**
         * result is an error code, or an empty string or null on success.
         */
        override fun onComplete(result: Any?) {
            val stage = result as String?
            if (stage != null && !stage.isEmpty()) {
                presenter.view.setLoadingVisibility(8)
                var args: HashMap<String, List<String>>? = null
                if ("APP_ERROR_MEMORY_INSUFFICIENT" == stage) {
                    // Shortfall in MiB: a 150 MiB archive (157,286,400 bytes) with 50 MiB free
                    // gives (157,286,400 − 52,428,800) / 1,048,576 = 100.0. Free space is read
                    // again here, so it can differ from the figure fetchResult compared.
                    val memoryRequired = resourceInfo.size
                            .minus(Environment.getDataDirectory().usableSpace).toDouble() / 1024.toDouble() / 1024.toDouble()
                    val decimal = DecimalFormat(SharedConstants.GROUPED_NUMBER_FORMAT)
                    // CEILING keeps a fractional shortfall from being shown smaller than it is at
                    // the pattern's precision.
                    decimal.roundingMode = RoundingMode.CEILING
                    args = hashMapOf("MessageSub" to listOf(decimal.format(memoryRequired)))
                }
                // args stays null for every code but the memory one.
                presenter.view.showErrorDialog(stage, RetryCallback(presenter), args)
            } else {
                presenter.onResourcesReady()
            }
        }

        /**
         * Returns an error code, or the import's message, which is empty on success.
         */
        override fun fetchResult(): Any? {
            val freeMem = Environment.getDataDirectory().usableSpace

            // Space is checked only against the archive size from the HEAD probe, not the
            // extracted size.
            if (freeMem < resourceInfo.size.toLong()) {
                return "APP_ERROR_MEMORY_INSUFFICIENT"
            }

            var connection: HttpsURLConnection? = null
            var output: FileOutputStream? = null
            var input: InputStream? = null

            try {
                val urlRoot = SettingUtil.getString2("resources_url")
                // The URL is rebuilt from current settings rather than taken from
                // resourceInfo.url; the cast throws for a non-HTTPS connection, which the catch
                // turns into APP_ERROR_FILE_BROKEN.
                connection = FirebasePerfUrlConnection.instrument(
                        URL(urlRoot + AppResources.getProperty("resource.file.path")).openConnection()) as HttpsURLConnection

                // 下载
                output = FileOutputStream(resourceInfo.file)
                input = connection.inputStream
                val buffer = ByteArray(1024)
                var numReadTotal = 0
                var numRead = 1

                while (numRead > 0) {
                    numRead = input.read(buffer)
                    if (numRead <= 0) {
                        break
                    }
                    output.write(buffer, 0, numRead)
                    numReadTotal += numRead
                    // Reported after every chunk of up to 1024 bytes as the expected size and the
                    // bytes written so far.
                    presenter.view.updateDownloadProgress(resourceInfo.size, numReadTotal)
                }
                output.close()

                // The old game.sqlite is removed first; if it still exists afterwards nothing is
                // extracted and APP_ERROR_FILE_BROKEN is returned.
                presenter.deleteGameDatabase()
                if (!presenter.hasGameDatabase()) {
                    // 解压
                    val resourceDir = File(presenter.context.filesDir, "resources")
                    ResourceHelper.ResourceLookup.extractZipWithProgress(resourceInfo.file, resourceDir, UnzipListener(presenter))
                    resourceInfo.file.delete()
                    // 将解压后的game.sqlite中的数据导入common db
                    var fileMsg = ""
                    // Only a top-level regular file named game.sqlite is imported; if none is
                    // found fileMsg stays empty and the run counts as a success.
                    resourceDir.listFiles()?.forEach {
                        if (it.isFile && "game.sqlite" == it.name) { //资源文件校验
                            fileMsg = presenter.importDatabase(it)
                        }
                    }
                    // 清理文件
                    resourceDir.deleteRecursively()
                    // 加载完成，下次使用本地的
                    SettingUtil.saveString("resource_url", resourceInfo.url)
                    SettingUtil.saveString("resources_version", resourceInfo.version)
                    AppDbUtils.updateTimestamp(Calendar.getInstance().timeInMillis, "resource-url")
                    // 附带保存染料解锁题目id
                    SettingUtil.saveObject(GameDataRepository.loadStainQuestIds(), "stain_condition_quests")
                    return fileMsg
                } else {
                    return "APP_ERROR_FILE_BROKEN"
                }
            } catch (error: java.lang.Exception) {
                // Any failure in download, extraction or import maps to this one code.
                return "APP_ERROR_FILE_BROKEN"
            } finally {
                try {
                    output?.close()
                    input?.close()
                    connection?.disconnect()
                } catch (error: Exception) {
                }
            }

        }
    }

    /**
     * Keeps the application context instead of the passed context.
     */
    val context: Context = applicationContext.applicationContext

    val view: SplashView

    init {
        view = characterView
    }

    /**
     * Copies the file byte for byte to the database path of the same name, creating its directory
     * and file first. Returns an empty string on success and also for names not ending in .sqlite;
     * any I/O failure returns APP_ERROR_DATABASE_MISSING.
     */
    private fun importDatabase(file: File): String {
        if (!file.name.endsWith(".sqlite")) {
            return ""
        }
        val db = this.context.getDatabasePath(file.name)
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            db.parentFile?.mkdirs()
            db.createNewFile()
            inputStream = file.inputStream()
            // 获取数据库文件的输入流
            fos = db.outputStream()
            // 创建项目中database文件夹的输出流
            var bytesRead: Int
            val bytes = ByteArray(1024)
            while (true) {
                bytesRead = inputStream.read(bytes)
                if (bytesRead <= 0) {
                    break
                } else {
                    fos.write(bytes, 0, bytesRead)
                }
            }
            fos.flush()
            fos.close()
            inputStream.close()
        } catch (e: Exception) {
            return "APP_ERROR_DATABASE_MISSING"
        } finally {
            try {
                fos?.close()
                inputStream?.close()
            } catch (e: Exception) {
            }
        }
        return ""
    }

    private fun deleteGameDatabase() {
        // 删除之前的都删除
        this.context.deleteDatabase("game.sqlite")
    }

    /**
     * Used right after deleteGameDatabase to confirm the old copy is gone before extracting.
     */
    private fun hasGameDatabase(): Boolean {
        // 判断数据库是否存在
        return this.context.getDatabasePath("game.sqlite").exists()
    }

    /** The requests the error dialogs' retry buttons can run again. */
    enum class Action { GET_CHARACTER }

    enum class RequestType { GET_CHARACTER }

    /** The startup presenter runs the step again. */
    open fun perform(action: Action) {}

    /**
     * Maps by constant name, so each RequestType needs an Action of the same name or valueOf
     * throws IllegalArgumentException; perform does nothing unless a subclass overrides it.
     */
    fun execute(type: RequestType) = perform(Action.valueOf(type.name))
}

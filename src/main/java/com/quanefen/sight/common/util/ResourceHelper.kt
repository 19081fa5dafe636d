package com.quanefen.sight.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.quanefen.sight.R
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_j.R as AppR
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import app.common.data.SightRepository

object ResourceHelper {

    /**
     * Returns the attribute resource ID based on the attribute name.
     *
     * @param context The application context.
     * @param attrName The name of the attribute.
     * @return The attribute resource ID, or -1 if the attribute is not found.
     */
    @JvmStatic
    fun getAttrId(context: Context?, attrName: String?): Int {
        return ResourceLookup.getAttrId(context, attrName)
    }

    /**
     * This method returns the color value for a given attribute name.
     *
     * @param context the context of the resource
     * @param attrName the name of the attribute to get the color value for
     * @return the color value for the attribute, or 0 if the attribute is not found
     */
    @JvmStatic
    fun getColorValue(context: Context?, attrName: String?): Int {
        return ResourceLookup.getColorValue(context, attrName)
    }

    /**
     * Resolves the given string resource name or text and returns the resulting text.
     *
     * @param context The context used to retrieve the resources.
     * @param idResolve The string resource name or text to resolve.
     * @param param1 Optional list of parameters to be used in the resolved text.
     * @return The resolved text.
     */
    @JvmStatic
    fun resolveText(context: Context?, idResolve: String?, param1: List<String>?): String {
        return ResourceLookup.resolveString(context, idResolve, param1)
    }

    /** Same as resolveText: a string resource name or a template, filled with the parameters. */
    @JvmStatic
    fun localize(context: Context?, idResolve: String?, param1: List<String>?): String =
        resolveText(context, idResolve, param1)

    object ResourceLookup {

        /**
         * Retrieves the resource ID of an attribute given its name and context.
         *
         * @param context The application context.
         * @param attrName The name of the attribute.
         * @return The resource ID of the attribute, or -1 if the attribute is not found.
         */
        @JvmStatic
        fun getAttrId(context: Context?, attrName: String?): Int {
            val id = getResourceId("attr", attrName)
            if (id == -1) {
                return -1
            }
            if (context == null) {
                return -1
            }
            val outValue = TypedValue()
            val theme = context.theme
            // With resolveRefs set to true, a reference in the theme is followed to its final
            // value before resourceId is read.
            val success = theme.resolveAttribute(id, outValue, true)
            if (success) {
                return outValue.resourceId
            }
            return -1
        }

        /**
         * Retrieves the color value from the given context and attribute name.
         *
         * @param context The context to interact with the resources and theme.
         * @param attrName The name of the attribute to look up.
         * @return The color value as an integer. Returns 0 if the attribute is not found.
         */
        fun getColorValue(context: Context?, attrName: String?): Int {
            // Every failure gives 0, which callers receive as a fully transparent color.
            val id = getAttrId(context, attrName)
            if (id == -1 || id == 0) {
                return 0
            }
            if (context == null) {
                return 0
            }
            return ContextCompat.getColor(context, id)
        }

        /**
         * Retrieves a Drawable image from the application resources.
         *
         * @param context The application context.
         * @param name The name of the drawable resource.
         * @return The Drawable image if found, null otherwise.
         */
        fun getDrawableByName(context: Context?, name: String): Drawable? {
            // A name that is not a drawable field gives null before the context is checked.
            val id = getResourceId("drawable", name)
            if (id == -1) {
                return null
            }
            if (context == null) {
                return null
            }
            return ContextCompat.getDrawable(context, id)
        }

        /**
         * Returns the text of the string resource named ICON_ followed by the given key.
         *
         * @param context The application context used to access resources.
         * @param worldCode The key appended to the ICON_ prefix.
         * @return The icon text, or an empty string if it is not found.
         */
        fun getIconText(context: Context?, worldCode: String?): String {
            if (worldCode == null || context == null) {
                return ""
            }
            // The key is used as it stands, so a world code of "X" looks up the resource ICON_X.
            val resId = getResourceId("string", "ICON_$worldCode")
            if (resId == -1) {
                return ""
            }
            return context.getString(resId)
        }

        /**
         * Formats a template string with the given named parameters.
         *
         * @param context The context to use.
         * @param idResolve The ID of the template to resolve.
         * @param params The named parameters to use in the template.
         * @return The formatted template string.
         */
        fun formatTemplate(
            context: Context?, idResolve: String?, params: HashMap<String, Any>?
        ): String {
            return this.resolveText(context, idResolve, null, params, null, null)
        }

        /**
         * Expands bracket tags and placeholders in text.
         *
         * @param context The application context.
         * @param text The text to process.
         * @param param Optional list of parameters for numbered arguments (0-indexed).
         * @param namedParams Optional map of named parameters for keyed arguments.
         * @param dateStringList Optional timestamps in milliseconds for the date tags, in order.
         * @param timeZone Optional time zone used to format the date tags.
         * @return The processed text with all tags expanded.
         */
        fun expandBracketTags(
            context: Context?, text: String?, param: List<String>?, namedParams: HashMap<String, Any>?,
            dateStringList: List<Long?>?, timeZone: TimeZone?
        ): String {
            // A null text gives an empty string rather than null, as every other resolve path here
            // does.
            if (context == null || text == null) {
                return ""
            }
            var resultText: String = text
            // Brace placeholders are replaced before bracket tags, so a parameter value can itself
            // supply a bracket tag.
            resultText = expandPlaceholders(context, resultText, param, namedParams)
            var fromIndex = 0
            var dateStringIdx = 0
            while (true) {
                val i1 = resultText.indexOf("[", fromIndex)
                if (i1 == -1) {
                    break
                }
                // The closing bracket is searched from the opening one. After a
                // replacement fromIndex stays put, so text that a tag expanded to is scanned again
                // for further tags.
                val i2 = resultText.indexOf("]", i1)
                if (i2 == -1) {
                    break
                }
                val openIdx = resultText.indexOf("[", fromIndex)
                val closeIdx = resultText.indexOf("]", i1)
                val tagContent = resultText.substring(openIdx + 1, closeIdx)
                // Trailing empty pieces are dropped, so "date:" gives one piece and is left as it
                // is. "date:short" gives two pieces and becomes the string resource named
                // DATE_short.
                val tagSplit = Regex(":").split(tagContent).let { s ->
                    val li = s.indexOfLast { it.isNotEmpty() }
                    if (li < 0) emptyList<String>() else s.take(li + 1)
                }
                val tagId = tagSplit.toTypedArray()
                if (tagId.size == 2 && ((tagId[0] == "date") || (tagId[0] == "icon") || (tagId[0] == "lang"))) {
                    val id = "${tagId[0].uppercase(Locale.getDefault())}_${tagId[1]}"
                    // The built id has no brace or bracket, so resolveText looks it up as a string
                    // resource and expands that resource's own tags before it is used here.
                    var expanded = resolveText(context, id, param, namedParams, dateStringList, timeZone)
                    // Date tags take timestamps in order of appearance, one per tag. Once the list
                    // is used up, the resolved pattern text is inserted as it stands.
                    if (tagId[0] == "date" && dateStringList != null && dateStringIdx < dateStringList.size) {
                        val sdf = SimpleDateFormat(expanded, java.util.Locale.getDefault())
                        if (timeZone != null) {
                            sdf.timeZone = timeZone
                        }
                        val dateLong = dateStringList[dateStringIdx]
                        // A null timestamp still uses up its slot, so the next date tag gets the
                        // next entry.
                        dateStringIdx++
                        if (dateLong != null) {
                            expanded = sdf.format(Date(dateLong))
                        }
                    }
                    val oriText = resultText.substring(0, openIdx)
                    var endText = ""
                    if (closeIdx < resultText.length - 1) {
                        endText = resultText.substring(closeIdx + 1)
                    }
                    resultText = "$oriText$expanded$endText"
                } else {
                    // A tag that is not date, icon or lang with exactly two parts is kept and
                    // skipped. Scanning resumes after its closing bracket.
                    fromIndex = closeIdx + 1
                }
            }
            return resultText
        }

        /**
         * Retrieves a resource ID from the application given a resource type and resource name.
         *
         * @param resType The type of the resource (e.g. "string", "drawable", "raw", "attr", "color", "style")
         * @param resName The name of the resource
         * @return The ID of the resource, or -1 if the resource was not found
         */
        @JvmStatic
        fun getResourceId(resType: String?, resName: String?): Int {
            if (resName == null) {
                return -1
            }
            try {
                when (resType) {
                    "string" -> {
                        // Names are looked up by reflection on the generated R class fields. A
                        // missing field throws, and the catch below turns it into -1.
                        val field = R.string::class.java.getField(resName)
                        return field.getInt(null)
                    }

                    "drawable" -> {
                        val field = R.drawable::class.java.getField(resName)
                        return field.getInt(null)
                    }

                    "raw" -> {
                        val field = R.raw::class.java.getField(resName)
                        return field.getInt(null)
                    }

                    "attr" -> {
                        val field = R.attr::class.java.getField(resName)
                        return field.getInt(null)
                    }

                    "color" -> {
                        val field = R.color::class.java.getField(resName)
                        return field.getInt(null)
                    }

                    "style" -> {
                        val field = R.style::class.java.getField(resName)
                        return field.getInt(null)
                    }

                    else -> return -1
                }
            } catch (e: Exception) {
                // -1 is the not-found value for every type. Types outside the listed ones also
                // give -1.
                return -1
            }
        }

        /**
         * Resolves a string resource identified by the given resource name and optionally applies given parameters.
         *
         * @param idResolve The resource name of the string to resolve.
         * @param param An optional list of parameters to be applied to the resolved string.
         * @return The resolved string, or an empty string if the resource was not found.
         */
        @JvmStatic
        fun resolveString(
            context: Context?, idResolve: String?, param: List<String>?
        ): String {
            return this.resolveText(context, idResolve, param, null, null, null)
        }

        fun resolveString(
            context: Context?, idResolve: String?, param: List<String>?, namedParams: HashMap<String, Any>?
        ): String = resolveText(context, idResolve, param, namedParams, null, null)

        /** The same with timestamps for the string's date placeholders, in the device's zone. */
        fun resolveString(
            context: Context?, key: String?, args: List<String>?, targetDates: List<Long?>? = null
        ): String = resolveText(context, key, args, null, targetDates, null)

        /** resolveWithDatesZone as the schedule screens call it: dates first, then the zone. */
        fun resolveWithDatesZone(
            context: Context?, key: String?, targetDates: List<Long?>?, timeZone: TimeZone?,
            args: List<String>? = null
        ): String = resolveText(context, key, args, null, targetDates, timeZone)

        /**
         * Resolves a string based on its ID and any optional parameters or style tags.
         *
         * If the ID is a template (containing {}), it will be expanded with the given parameters.
         * If the ID is a static text (containing []), it will be expanded with the given parameters.
         * If the ID is not found in the resources, an empty string is returned.
         *
         * @param context The context of the application.
         * @param idResolve The ID of the string to resolve.
         * @param param An optional list of parameters to expand the string with.
         * @param namedParams An optional map of named parameters.
         * @param dateStringList Optional timestamps in milliseconds for the date tags.
         * @param timeZone Optional time zone used to format the date tags.
         * @return The resolved string.
         */
        fun resolveText(
            context: Context?, idResolve: String?, param: List<String>?,
            namedParams: HashMap<String, Any>?, dateStringList: List<Long?>?,
            timeZone: TimeZone?
        ): String {
            if (context == null || idResolve == null) {
                return ""
            }
            // Text with a brace is taken as a literal template rather than a resource name, and so
            // is text with a bracket. Anything else must name a string resource, or the result is
            // empty.
            if (idResolve.contains("{")) { //模板
                return this.expandBracketTags(context, idResolve, param, namedParams, dateStringList, timeZone)
            }
            if (!idResolve.contains("[")) { //一般字串
                val resId = getResourceId("string", idResolve)
                if (resId == -1) {
                    return ""
                }
                val text = context.getString(resId)
                return this.expandBracketTags(context, text, param, namedParams, dateStringList, timeZone)
            }
            return this.expandBracketTags(context, idResolve, param, namedParams, dateStringList, timeZone)
        }

        /**
         * Resolves a string with optional parameters and a list of timestamps for its date tags.
         *
         * @param context The context of the application.
         * @param idResolve The ID of the string to resolve.
         * @param param An optional list of parameters to be used in the string.
         * @param dateStringList Timestamps in milliseconds to be used in the string.
         * @return The resolved string.
         */
        @JvmStatic
        fun resolveWithDates(
            context: Context?, idResolve: String?, param: List<String>?,
            dateStringList: List<Long?>?
        ): String {
            return this.resolveText(context, idResolve, param, null, dateStringList, null)
        }

        /**
         * Resolves a string with optional parameters and a list of timestamps, applying a specific timezone.
         *
         * @param context The context of the application.
         * @param idResolve The ID of the string to resolve.
         * @param param An optional list of parameters to be used in the string.
         * @param dateStringList Timestamps in milliseconds to be used in the string.
         * @param timeZone The timezone to apply to the dates.
         * @return The resolved string.
         */
        fun resolveWithDatesZone(
            context: Context?, idResolve: String?, param: List<String>?,
            dateStringList: List<Long?>?, timeZone: TimeZone?
        ): String {
            return this.resolveText(context, idResolve, param, null, dateStringList, timeZone)
        }

        /**
         * Expands placeholders in text.
         *
         * @param context The application context.
         * @param text The text to process.
         * @param param Optional list of parameters for numbered arguments.
         * @param namedParams Optional map of named parameters.
         * @return The processed text with placeholders expanded.
         */
        fun expandPlaceholders(
            context: Context?, text: String, param: List<String>?, namedParams: HashMap<String, Any>?
        ): String {
            // Without a context the whole text is dropped, not returned unchanged.
            if (context == null) {
                return ""
            }
            var param_idx = 0
            // 初始化标签前缀、标签后缀、返回结果的值
            var strPrefix: String
            var strPost: String
            var resultText = text
            // 取得标签的开始符号位置
            var i1 = resultText.indexOf("{")
            // 取得标签的结束符号位置
            var i2 = resultText.indexOf("}", i1)
            // 若标签开始或结束符号没有找到，则中止该处理
            while (i1 != -1 && i2 != -1) {
                // 取得标签ID
                val idNo = resultText.substring(i1 + 1, i2)
                // 取得标签前的字串
                strPrefix = resultText.substring(0, i1)
                // 取得标签后的字串
                strPost = if (i2 >= resultText.length - 1) "" else resultText.substring(i2 + 1)
                // A substring match is used, so any id containing "domains" goes here. Only
                // "domains.<key>" with exactly two parts is replaced; every other form is removed.
                if (idNo.contains("domains")) { // {domains.any}
                    val tagSplit = Regex("\\.").split(idNo).let { s ->
                        val li = s.indexOfLast { it.isNotEmpty() }
                        if (li < 0) emptyList<String>() else s.take(li + 1)
                    }
                    val tagId = tagSplit.toTypedArray()
                    if (tagId.size == 2) {
                        val app = SightApplication.instance
                        // Domains are loaded from settings on first use. If they are still
                        // missing, the placeholder is dropped.
                        var s = app.remoteConfig
                        if (s == null) {
                            app.loadSettings()
                            s = app.remoteConfig
                        }
                        resultText = if (s == null) {
                            strPrefix + strPost
                        } else {
                            // 指定新的资料代换
                            when (tagId[1]) {
                                "appWeb" -> {
                                    strPrefix + s.appWeb + strPost
                                }
                                "lodestone" -> {
                                    // The lodestone value is itself a template. Its first
                                    // positional placeholder gets the LANG_lodestone string, and
                                    // named parameters are not passed on.
                                    strPrefix + expandPlaceholders(
                                        context, s.lodestone, listOf(context.getString(AppR.string.LANG_lodestone)), null
                                    ) + strPost
                                }
                                "cdn1" -> {
                                    strPrefix + s.cdn1 + strPost
                                }
                                "cdn2" -> {
                                    strPrefix + s.cdn2 + strPost
                                }
                                else -> {
                                    strPrefix + strPost
                                }
                            }
                        }
                    } else {
                        resultText = strPrefix + strPost
                    }
                } else if (idNo.contains("global")) { // {global.any}
                    val tagSplit = Regex("\\.").split(idNo).let { s ->
                        val li = s.indexOfLast { it.isNotEmpty() }
                        if (li < 0) emptyList<String>() else s.take(li + 1)
                    }
                    val tagId = tagSplit.toTypedArray()
                    // Unknown keys and a missing global environment both drop the placeholder.
                    val env = SettingUtil.getFirestoreEnvGlobal()

                    if (tagId.size == 2 && env != null) {
                        // 指定新的资料代换
                        resultText = when (tagId[1]) {
                            "uriCdn1" -> {
                                strPrefix + env.uriCdn1 + strPost
                            }

                            "uriCdn2" -> {
                                strPrefix + env.uriCdn2 + strPost
                            }

                            "uriCdnLds" -> {
                                strPrefix + env.uriCdnLds + strPost
                            }

                            "uriLodestone" -> {
                                strPrefix + expandPlaceholders(
                                    context, env.uriLodestone, listOf(context.getString(AppR.string.LANG_lodestone)), null
                                ) + strPost
                            }

                            else -> {
                                strPrefix + strPost
                            }
                        }
                    } else {
                        resultText = strPrefix + strPost
                    }
                } else if (!param.isNullOrEmpty() && param_idx < param.size) { // {0}
                    // 标签ID后的处理文字
                    resultText = strPrefix + param[param_idx] + strPost
                    param_idx++
                } else { //{NamedParam}
                    val paramString = namedParams?.get(idNo)?.toString()
                    resultText = if (paramString != null) {
                        strPrefix + paramString + strPost
                    } else {
                        strPrefix + strPost
                    }
                }
                // 取得标签的开始符号位置
                i1 = resultText.indexOf("{")
                // 取得标签的结束符号位置
                i2 = resultText.indexOf("}", i1)
            }
            return resultText
        }

        @Throws(ApiException::class)
        fun unzipFile(fromFile: File?, toDir: File) {
            if (fromFile == null) {
                throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
            }
            try {
                // An existing directory is reused. Failure to create a missing one is reported as
                // a broken file.
                if (!toDir.exists() && !toDir.mkdirs()) {
                    throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
                }
                var openInput: ZipInputStream? = null
                try {
                    // Opening the archive rejects a file that is not a readable zip.
                    ZipFile(fromFile).use { zipFile ->
                        val entries = zipFile.entries()
                        while (entries.hasMoreElements()) {
                            (entries.nextElement() as ZipEntry).size
                        }
                    }
                    val fileInputStream = FileInputStream(fromFile)
                    val zipInputStream = ZipInputStream(BufferedInputStream(fileInputStream))
                    openInput = zipInputStream
                    var zipEntry = zipInputStream.nextEntry
                    // With no entries the method returns without error, leaving the target
                    // directory created but empty.
                    if (zipEntry == null) {
                        zipInputStream.close()
                        return
                    }

                    do {
                        // Rejects entries that would be extracted outside the target directory.
                        val zipEntryPath: String = File(toDir, zipEntry.name).canonicalPath
                        val appFileDirectoryPath: String = toDir.canonicalPath
                        if (zipEntryPath != appFileDirectoryPath && !zipEntryPath.startsWith(appFileDirectoryPath + File.separator)) {
                            // This IOException, like any other raised inside this block, is
                            // logged and rethrown by the inner catch, and the outer catch makes
                            // it an ApiException. Entries written before it stay on disk.
                            throw IOException(
                                "Invalid zip entry found: " + zipEntry.name
                            )
                        }

                        if (!zipEntry.isDirectory) {
                            val file = File(toDir.absolutePath + "/" + zipEntry.name)
                            // Parent folders are made here because an archive need not list a
                            // directory entry before the files inside it.
                            file.parentFile?.mkdirs()
                            val fileOutputStream = FileOutputStream(toDir.absolutePath + "/" + zipEntry.name)
                            val bufferedOutputStream = BufferedOutputStream(fileOutputStream)

                            try {
                                val buffer = ByteArray(1024)
                                var count: Int
                                // read returns -1 at the end of the current entry, which ends the copy
                                // for that entry.
                                while ((zipInputStream.read(buffer).also { count = it }) > 0) {
                                    bufferedOutputStream.write(buffer, 0, count)
                                }
                            } finally {
                                bufferedOutputStream.close()
                                fileOutputStream.close()
                            }
                        } else {
                            val file = File(toDir.absolutePath + "/" + zipEntry.name)
                            if (!file.isDirectory) {
                                file.mkdirs()
                            }
                        }

                        // Closing the entry moves the stream past any data left unread before
                        // nextEntry is read.
                        zipInputStream.closeEntry()
                        zipEntry = zipInputStream.nextEntry
                    } while (zipEntry != null)

                    zipInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    throw e
                } finally {
                    openInput?.close()
                }
            } catch (e: Exception) {
                throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
            }
        }

        @Throws(ApiException::class)
        fun extractZipWithProgress(fromFile: File?, toDir: File, callBack: (Int) -> Unit) {
            if (fromFile == null) {
                throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
            }
            try {
                if (!toDir.exists() && !toDir.mkdirs()) {
                    throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
                }
                val archive = net.lingala.zip4j.ZipFile(fromFile)
                if (!archive.isValidZipFile) {
                    throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
                }
                // The password is set only when the archive says it is encrypted. Plain archives
                // extract without one.
                if (archive.isEncrypted) {
                    archive.setPassword("ZIP_PASSWORD".toCharArray())
                }
                val headers = archive.fileHeaders
                    ?: throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
                val totalEntries = headers.size
                // Every header counts toward progress, directory headers included. An empty header
                // list extracts nothing and never calls back, so no division by zero occurs.
                for ((i, header) in headers.withIndex()) {
                    val fileName = header.fileName ?: throw IOException("Invalid zip entry found: null")
                    val zipEntryPath: String = File(toDir, fileName).canonicalPath
                    val appFileDirectoryPath: String = toDir.canonicalPath
                    // The path is checked before extractFile writes this entry. Here the
                    // IOException falls to the catch below, so every failure reaches the caller as
                    // ApiException.
                    if (zipEntryPath != appFileDirectoryPath && !zipEntryPath.startsWith(appFileDirectoryPath + File.separator)) {
                        throw IOException("Invalid zip entry found: $fileName")
                    }
                    archive.extractFile(fileName, toDir.absolutePath)
                    // Progress runs from 1 to 100 using integer division. With 3 entries the
                    // callbacks get 33, 66 and 100.
                    val progress = ((i + 1) * 100 / totalEntries)
                    callBack(progress)
                }
            } catch (e: Exception) {
                // Any failure, including the ApiExceptions thrown above, is rethrown as the same
                // broken-file error. Files already extracted are left in place.
                throw ApiException(SightRepository.findWorldByName("APP_ERROR_FILE_BROKEN"))
            }
        }
    }
}

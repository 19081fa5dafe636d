/*
 * Holds the target file, expected size, source URL and name for one download.
 */
package app.chatlog

import java.io.File

data class StartupScreenDownloadParams (
    val file: File,
    val fileSize: Int,
    val downloadUrl: String,
    val filename: String
)

package app.chatlog

import java.io.File

/**
 * The game data archive (resources.zip): where it is saved, its size in bytes, the URL it comes
 * from and its version.
 */
class ResourceInfo(val file: File, val size: Int, val url: String) {
    var version: String? = null

    /** The archive is one file. */
    val fileCount: Int get() = 1

    val totalBytes: Long get() = size.toLong()
}

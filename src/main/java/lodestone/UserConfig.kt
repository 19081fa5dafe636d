package lodestone

import com.google.gson.annotations.SerializedName

/**
 * The Lodestone item-database version, the JSON line that VersionCheckTask downloads and stores as
 * "lodestone_version"; item icons add it to their URLs so that a new version loads new images.
 */
class UserConfig(@SerializedName("version") val code: Long = 0L) {
    /** The same version under the names the announce views and the item page read. */
    val value: Long get() = code
    val version: Long get() = code
}

/*
 * Tracks which app features a user has not yet acknowledged by comparing version strings. Seen
 * versions are loaded per MenuCategory from a JSON setting. countUnseenFeatures checks each
 * FeatureMarker in featureStates against the stored version for its category and counts the
 * markers whose version is newer. isVersionNewerThan compares versions part by part, and the
 * companion also exposes it through isNewVersion.
 */
package com.quanefen.sight.usecase

import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import app.ui.MenuCategory

class NewFeatureNotifierUseCase {

    data class FeatureEntry(
        val version: String,
        val featureKey: String,
    )

    val features = ArrayList<FeatureEntry>()

    /**
     * Entries are added newest version first.
     */
    init {
        features.add(FeatureEntry("2.1.5", "Update_Widget_Satisfaction_Confirm"))
        features.add(FeatureEntry("2.1.0", "Update_Widget_Scrip_Confirm"))
        features.add(FeatureEntry("2.0.5", "Update_EorzeaAlarm_Confirm"))
        features.add(FeatureEntry("2.0.0", "Update_Renew_Home_Confirm"))
    }

    class FeatureMarker(
        val menuCategory: MenuCategory,
        val version: String,
    ) {
        /** The key of the confirmed version in loadSeenFeatures. */
        val confirmKey: MenuCategory get() = menuCategory
    }

    val featureStates = LinkedHashMap<String, FeatureMarker>()

    fun countUnseenFeatures(): Int {
        val seenFeatures = loadSeenFeatures()

        return featureStates.filter { (_, marker) ->
            val version = seenFeatures[marker.menuCategory] ?: "0.0.0"
            isVersionNewerThan(version, marker.version)
        }.size
    }

    companion object {
        @JvmStatic
        fun getConfirmedVersions(): Map<MenuCategory, String> = loadSeenFeatures()

        @JvmStatic
        fun isNewVersion(version: String, featureVersion: String): Boolean = isVersionNewerThan(version, featureVersion)


        @JvmStatic
        fun loadSeenFeatures(): Map<MenuCategory, String> {
            val json = SettingUtil.getString2("new_home_edit_feature")
            // Any exception while parsing, such as malformed JSON, yields an empty map, which
            // makes every marker above 0.0.0 count as unseen.
            return try {
                val type = object : TypeToken<Map<MenuCategory, String>>() {}.getType()
                @Suppress("UNCHECKED_CAST")
                Gson().fromJson(json, TypeToken.get(type)) as Map<MenuCategory, String>
            } catch (e: Exception) {
                emptyMap()
            }
        }

        /**
         * Returns true when [featureVersionStr] is newer than [version].
         * Version parts are compared as numbers when both parse, otherwise as strings.
         */
        @JvmStatic
        fun isVersionNewerThan(version: String, featureVersionStr: String): Boolean {
            if (version.isEmpty()) return false
            if (featureVersionStr.isEmpty()) return false
            // Trailing empty parts are dropped, so 2.1. splits to 2 and 1.
            val userChunks = Regex("\\.").split(version).dropLastWhile { it.isEmpty() }.toTypedArray()
            val fieldChunks = Regex("\\.").split(featureVersionStr).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in userChunks.indices) {
                // When the user version has more parts and all shared parts match, the feature is
                // not newer: user 2.0.1 against feature 2.0 returns false here.
                if (i >= fieldChunks.size) return false
                val fieldChunk = fieldChunks[i]
                val userChunk = userChunks[i]
                // Chunks compare as numbers when both parse, so user "2.0.5" against feature "2.1.0" first differs
                // at 0 < 1 and returns true.
                val userNum = userChunk.toLongOrNull()
                val fieldNum = fieldChunk.toLongOrNull()
                // If either chunk is not a number, both compare as strings, so 10a sorts before
                // 9a.
                val cmp = if (userNum != null && fieldNum != null) userNum.compareTo(fieldNum) else userChunk.compareTo(fieldChunk)
                if (cmp < 0) return true
                if (cmp > 0) return false
            }
            // All user parts matched, so the feature is newer only if it has extra parts: 2.0
            // against 2.0.1 is true, while equal versions give false.
            return fieldChunks.size > userChunks.size
        }
    }
}

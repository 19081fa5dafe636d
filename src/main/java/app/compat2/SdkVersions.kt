/*
 * Answers SDK level questions: isTiramisuOrLater is true at API 33 and above, false below 32, and
 * at 32 compares the preview codename with "Tiramisu". On API 30 and up, first use of the object
 * queries extension versions through ExtensionVersions.
 */
package app.compat2

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersions {

        fun isCodenameAtLeast(target: String, version: String): Boolean {
            // A "REL" codename marks a final release, so it never counts as a preview at or past
            // the target.
            return if ("REL" == version) {
                false
            } else {
                // Compares case-insensitively by string order; for example, codename "TIRAMISU"
                // against target "Tiramisu" gives 0, so the result is true.
                version.uppercase(Locale.ROOT).compareTo(target.uppercase(Locale.ROOT)) >= 0
            }
        }

        const val BASE: Int = 0

    init {
        if (Build.VERSION.SDK_INT >= 30) {
            ExtensionVersions.getExtensionVersion(30)
            ExtensionVersions.getExtensionVersion(31)
            ExtensionVersions.getExtensionVersion(33)
            ExtensionVersions.getExtensionVersion(1000000)
        }
    }

    fun isTiramisuOrLater(): Boolean {
        var flag: Boolean
        if (Build.VERSION.SDK_INT >= 33) {
            flag = true
        } else if (Build.VERSION.SDK_INT < 32) {
            flag = false
        } else {
            flag = isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME)
        }
        return flag
    }

public object ExtensionVersions {

    fun getExtensionVersion(extension: Int): Int {
        return SdkExtensions.getExtensionVersion(extension)
    }
}
}

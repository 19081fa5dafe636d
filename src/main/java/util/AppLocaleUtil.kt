package util

import android.content.res.Configuration
import android.os.LocaleList
import androidx.core.os.LocaleListCompat
import com.quanefen.sight.SightApplication
import java.util.Locale

/**
 * Puts the app's languages in force for the running process: the default locale and the
 * application's resources (the per-app language of AppCompat 1.6, which the AppCompat served
 * with this build lacks). Activities started afterwards read their texts in them.
 */
object AppLocaleUtil {
    @JvmStatic
    fun applyLocales(locales: LocaleListCompat) {
        if (locales.isEmpty) return
        Locale.setDefault(locales[0]!!)
        val resources = SightApplication.instance.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocales(locales.unwrap() as LocaleList)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}

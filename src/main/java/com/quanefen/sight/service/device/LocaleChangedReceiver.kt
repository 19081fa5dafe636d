/*
 * Reacts to a system locale change by applying the app's saved locale, clearing cached repository
 * and database state, and restarting the visible UI at the splash screen. The locale is applied
 * before the clear and the restart, so the new screens are created under it. Other broadcast
 * actions are ignored.
 */
package com.quanefen.sight.service.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.LocaleListCompat
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import util.AppLocaleUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SplashActivity

class LocaleChangedReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_LOCALE_CHANGED -> {

                val locale = SettingUtil.getAppLocale()
                // Uses the locale saved in the app settings, not the new system one, wrapped as a
                // single-entry list.
                val appLocalList = LocaleListCompat.forLanguageTags(locale.toLanguageTag())
                AppLocaleUtil.applyLocales(appLocalList)

                SightRepository.clear()
                AppDatabase.clear()

                // 表示中のActivityからスプラッシュ画面に遷移する
                val currentActivity = SightApplication.instance.activityTracker.currentActivity
                // When no activity is tracked as current, the caches are still cleared but no
                // restart happens.
                currentActivity?.apply {
                    val intent = Intent(this, SplashActivity::class.java)

                    intent.action = Intent.ACTION_MAIN
                    // Together these flags clear the existing task, so the splash screen becomes
                    // its only activity.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                    startActivity(intent)
                }
            }
        }
    }

}

/*
 * Wipes the current character's local data: alarms, preferences, login histories, per-character
 * DAO rows, the FCM token, the chat database and the Firestore cache. It then resets the view and
 * finishes it. The "is_delete_app_data" marker is written before any deletion and removed only
 * when every step completes without an exception. A throw skips all remaining steps and leaves the
 * marker holding account.characterId. The view is reset and finished in both cases.
 */
package app.presenter

import app.alarm.AlarmScheduler
import app.alarm.AlarmUtil
import app.chat.message.AppDatabase
import app.db.SightDatabaseProvider
import app.dto2.AppSettings
import app.model.ChatMembersModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil
import com.google.firebase.messaging.FirebaseMessaging

class DeleteAppDataAction(val account: AppSettings.AccountInfo, val presenter: DeleteAppDataPresenter): (Void?) -> Unit {
    override fun invoke(result: Void?) {
        var isSuccess = true

        // Written first, so after a failed run the marker still holds this character id.
        SettingUtil.saveString("is_delete_app_data", account.characterId)

        val context = presenter.context
        try {
            // Read once, before any preference is removed. The DAO deletions from retainer
            // ventures onward call getMyCharacterId again instead.
            val saveCid = SightApplication.instance.getMyCharacterId()
            // 通知を全て解除
            AlarmUtil.cancelAll(context)

            // 設定データを削除する
            SettingUtil.removePreference("app_region")
            SettingUtil.removePreference("app_token")
            SettingUtil.removePreference("version_terms_of_service")
            SettingUtil.removePreference("firebase_auth_token")
            SettingUtil.removePreference("app_character")
            SettingUtil.removePreference("app_uuid")
            SettingUtil.removePreference("fcm_token")
            SettingUtil.removePreference("visible_online_status")
            SettingUtil.removePreference("address_book_request_id")
            SettingUtil.removePreference("account_blacklist")
            // Clears the startup screen entry for saveCid. It is skipped when there is no current
            // character.
            if (saveCid != null) SettingUtil.saveObject(SettingUtil.replaceStartupScreen(saveCid, null), "startup_screen")
            val loginCharacterHistories = SettingUtil.getLoginCharacterHistory()
            // Only the first matching entry is removed. The break right after remove stops the
            // loop before its iterator sees the changed list. The list is saved only when a match
            // is found.
            for (loginCharacterHistory in loginCharacterHistories) {
                if(loginCharacterHistory.character.characterId == saveCid) {
                    loginCharacterHistories.remove(loginCharacterHistory)
                    SettingUtil.saveObject(loginCharacterHistories, "login_character_history")
                    break
                }
            }

            val loginNpcs = SettingUtil.getLoginSatisfactionNpcs()
            for (loginNpc in loginNpcs) {
                if(loginNpc.cid == saveCid) {
                    loginNpcs.remove(loginNpc)
                    SettingUtil.saveObject(loginNpcs, "login_character_satisfaction_npcs")
                    break
                }
            }

            // アプリデータベースの削除
            SightDatabaseProvider.getInstance().getDatabase().itemDao().deleteByCid(saveCid!!)
            // The `!!` above makes a null saveCid throw there, which skips everything below and
            // keeps the marker.
            SightDatabaseProvider.getInstance().getDatabase().storageDao().deleteByCid(saveCid)
            SightDatabaseProvider.getInstance().getDatabase().settingDao().deleteByCid(saveCid)
            SightDatabaseProvider.getInstance().getDatabase().notificationDao().deleteByCid(saveCid)
            SightDatabaseProvider.getInstance().getDatabase().favoriteDao().deleteByCid(saveCid)
            SightDatabaseProvider.getInstance().getDatabase().chatDao().deleteByCid(saveCid)

            // fcmトークン削除
            FirebaseMessaging.getInstance().deleteToken()

            // キャッシュクリア
            AppDatabase.getInstance(SightApplication.instance.baseContext, "app.db")!!.close()
            ChatMembersModel().clearCache()

            SightDatabaseProvider.getInstance().getDatabase().retainerVentureDao().deleteByCid(SightApplication.instance.getMyCharacterId()!!)
            // クエストデータ
            SightDatabaseProvider.getInstance().getDatabase().completedQuestDao().deleteByCid(SightApplication.instance.getMyCharacterId()!!)
            // 各種リソースバージョン
            SightDatabaseProvider.getInstance().getDatabase().lastResourceVersionDao().deleteByCid(SightApplication.instance.getMyCharacterId()!!)
            // ホーム画面のグリッドメニュー表示状態
            SightDatabaseProvider.getInstance().getDatabase().homeGridMenuDao().deleteByCid(SightApplication.instance.getMyCharacterId()!!)
            // リスト画面の表示状態データ
            SightDatabaseProvider.getInstance().getDatabase().retainerVentureTaskListSettingDao().deleteByCid(SightApplication.instance.getMyCharacterId()!!)
            SightDatabaseProvider.getInstance().getDatabase().resourceDao().deleteByCid(SightApplication.instance.getMyCharacterId()!!)
            AlarmScheduler()
            AlarmScheduler.rescheduleAll()
            val alarmProvider = SightDatabaseProvider.getInstance()
            // This is the only null check on the id among the deletions; the earlier `!!` calls
            // have already thrown by the time it would be null.
            if (SightApplication.instance.getMyCharacterId() != null) {
                alarmProvider.getDatabase().alarmDao().deleteByCid(SightApplication.instance.getMyCharacterId()!!)
            }

            // firestore削除
            val firestore = FirebaseProvider.getFirestore()
            // clearPersistence and terminate return Tasks that are not awaited, so their outcome
            // never affects isSuccess.
            firestore.clearPersistence()
            firestore.terminate()
        } catch (e: Exception) {
            // An exception from any step ends the sequence at that step; the marker is then kept.
            isSuccess = false
        }
        // 成功したら最終設定削除
        if (isSuccess) SettingUtil.removePreference("is_delete_app_data")
        // These run whether or not the deletion succeeded.
        presenter.view.showInitialState()
        presenter.view.finish()
    }
}

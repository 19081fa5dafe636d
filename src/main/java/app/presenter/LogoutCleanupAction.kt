/*
 * Runs after logout succeeds. It clears the chat repository, signs out of Firebase, and removes
 * the current room's listeners before dropping that room. It then resets AppState and removes four
 * stored preferences. Alarms are rescheduled, and only then is the view told it has logged out.
 */
package app.presenter

import app.request.ChatRoomRepository
import app.state.AppState
import app.alarm.AlarmScheduler
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil

class LogoutCleanupAction(private val presenter: Analytics) : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        ChatRoomRepository.instance.clear()
        FirebaseProvider.getAuth()?.signOut()

        ChatRoomRepository.current?.listeners?.entries?.forEach {
            it.value.remove()
        }
        ChatRoomRepository.current = null

        AppState.instance = null

        SettingUtil.removePreference("address_book_section_status_list")
        SettingUtil.removePreference("is_open_section_fc")
        SettingUtil.removePreference("is_open_section_chat")
        SettingUtil.removePreference("account_blacklist")

        AlarmScheduler()
        AlarmScheduler.rescheduleAll()

        presenter.view.onLoggedOut()
    }
}

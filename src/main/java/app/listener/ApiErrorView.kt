/*
 * Declares the calls a screen must answer on top of SettingsView, none with a default body: list
 * display and clearing, loading and progress, API and general errors, and badge, index and chat
 * room display.
 */
package app.listener

import animation.ActionCallback
import com.quanefen.sight.dto.common.ApiException
import app.dto2.AgeVerification
import app.dto2.ChatRoom

interface ApiErrorView : SettingsView {
    fun setPosition(position: Int)

    fun currentTitle(): String

    fun showAgeVerification(ageVerification: AgeVerification?)

    fun showList(items: ArrayList<Any?>)

    fun dismissDialog()

    fun onApiError(apiException: ApiException, callback: ActionCallback?)

    fun setProgress(progress: Int)

    fun onRetry()

    fun refreshData()

    fun setLoading(loading: Boolean)

    fun clearList()

    /**
     * Unlike onApiError, both the error and the callback may be null here.
     */
    fun showError(error: Throwable?, callback: ActionCallback?)

    fun showEmpty()

    fun finishScreen()

    fun resetState()

    fun showIndex(index: Int)

    fun showBadge(badgeNumber: Int)

    fun showChatRoom(chatRoom: ChatRoom?)
}

/*
 * Declares one call, which shows the chat room menu and accepts null. ApiErrorView extends this
 * interface.
 */
package app.listener

import app.menu.ChatRoomMenu

interface SettingsView : BaseView {
    fun showSettingsMenu(settings: ChatRoomMenu?)
}

/*
 * Declares a screen's chat room menu calls. ChatRoomMenu is imported under the alias
 * ChatRoomAction, so every ChatRoomAction parameter is a menu value.
 */
package app.listener

import app.menu.ChatRoomMenu as ChatRoomAction
import app.data.FirestoreChatRoomData
import app.model.ChatDisplayStatus

interface TradeView : BaseView {

    fun onMenuClick(menu: FirestoreChatRoomData?, index: ChatRoomAction, servers: Int)

    fun onMenuLongClick(type: FirestoreChatRoomData?, index: ChatRoomAction, servers: Int)

    fun setEnabled(enabled: Boolean)

    fun showLoading()

    /**
     * The two failure calls differ only in their third argument: a nullable ChatDisplayStatus
     * here, and a Boolean in onMenuFailure.
     */
    fun onMenuError(menu: Throwable, index: FirestoreChatRoomData?, position: ChatDisplayStatus?, status: ChatRoomAction?, servers: Int)

    fun onMenuFailure(menu: Throwable, index: FirestoreChatRoomData?, position: Boolean, status: ChatRoomAction?, servers: Int)

    fun clearSelection()
}

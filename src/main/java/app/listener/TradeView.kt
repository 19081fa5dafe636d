package app.listener

import action.ChatRoomAction
import app.data.ChatRoomItem
import display.ChatDisplayStatus

interface TradeView : BaseView {

    /**
     * The item may be null, but the action is always given. The long-click variant has the same
     * shape.
     */
    fun onMenuClick(menu: ChatRoomItem?, index: ChatRoomAction, servers: Int)

    fun onMenuLongClick(type: ChatRoomItem?, index: ChatRoomAction, servers: Int)

    fun setEnabled(enabled: Boolean)

    fun showLoading()

    /**
     * The two failure callbacks differ only in the third argument: a nullable ChatDisplayStatus
     * here, a Boolean in onMenuFailure.
     */
    fun onMenuError(menu: Throwable, index: ChatRoomItem?, position: ChatDisplayStatus?, status: ChatRoomAction?, servers: Int)

    fun onMenuFailure(menu: Throwable, index: ChatRoomItem?, position: Boolean, status: ChatRoomAction?, servers: Int)

    fun clearSelection()
}

/*
 * Declares the menu calls a screen implements. All of them are abstract, and PaymentPanel extends
 * this set.
 */
package app.listener

import chatlog.SelectedMenu
import app.dto2.ItemDetail

/**
 * onRefreshStart and onRefreshEnd match RefreshView.
 */
interface MenuView : BaseView {
    fun onMenuClosed()

    fun showPrice(price: Int)

    fun onActionStart()

    fun onMenuItemSelected(menu: SelectedMenu)

    fun showDetail(detail: ItemDetail)

    /**
     * Receives the menu and the server count as two separate Int values.
     */
    fun onMenuOpened(menu: Int, servers: Int)

    fun setPage(page: Int)

    fun onRefreshStart()

    fun onRefreshEnd()

    fun onMenuToggle()

    fun setMode(mode: Int)
}

package app.listener

import app.dto2.ItemInfo

interface ItemView : BaseView {
    /**
     * Entry may be null.
     */
    fun showItemEntry(entry: ItemInfo.ItemEntry?)

    fun finishItem()
}

package app.listener

import model.ItemInfo

interface ItemView : BaseView {
    /**
     * Entry may be null.
     */
    fun showItemEntry(entry: ItemInfo.ItemEntry?)

    fun finishItem()
}

package app.listener

import java.util.ArrayList

interface GroupView : BaseView {

    /**
     * Elements are untyped and may be null.
     */
    fun showGroups(group: ArrayList<Any?>)

    /** The storage selection's name for its storages, as the presenter shows them. */
    fun showStorageList(list: ArrayList<app.dto2.ItemListDto.Inventory>) = showInventories(list)

    /** The storages to choose from. */
    fun showInventories(inventories: ArrayList<app.dto2.ItemListDto.Inventory>)
}

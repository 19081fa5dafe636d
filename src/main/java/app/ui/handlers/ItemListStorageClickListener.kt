/*
 * Handles three taps on the item list screen by action. 0 opens the recycle box, 1 shows the
 * service plan guide, and any other action moves the selected items into the chocobo bag. The move
 * runs its checks in order: an operation in progress, an empty selection, the chocobo role, a
 * missing target, and then the bag's free space. Only when all of them pass is moveItems called on
 * the grid adapter, with source and destination descriptions and the item ids.
 */
package app.ui.handlers

import android.view.View
import animation.AnimationHelper
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.ui.LinkHelper
import com.quanefen.sight.view.ItemListActivity

class ItemListStorageClickListener(
    val activity: ItemListActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {  // recycle box
                val idx = ItemListActivity.DEFAULT_INDEX
                activity.openRecycleBox()
            }
            1 -> {  // service plan guide
                val idx = ItemListActivity.DEFAULT_INDEX
                activity.getWebHelper().showUrl(LinkHelper.instance.getServicePlanUrl(activity), "guide")
            }
            else -> {  // move items
                val idx = ItemListActivity.DEFAULT_INDEX
                // While an earlier operation is still processing, the tap goes to handleProcessing
                // instead of starting a move.
                if (activity.isProcessing()) {
                    activity.handleProcessing()
                    return
                }
                val selected = activity.selectedItems
                // With nothing selected, the tap returns without any message.
                if (selected.isEmpty()) return

                if (!activity.chocoboEnabled) {
                    val msg = SightRepository.findMenuEntry("Item_Move_Role_Invalid")
                    ConfirmDialog(activity, msg, null).show()
                    return
                }

                val target = activity.chocoboBagItem
                if (target == null) {
                    val msg = SightRepository.findMenuEntry("Item_Move_Target_Empty")
                    ConfirmDialog(activity, msg, null).show()
                    return
                }

                // Example: with maxCount 70, currentCount 68 and 3 selected items, 71 > 70, so the
                // full-storage announcement is shown and nothing is moved.
                val capacity = target.maxCount.toInt()
                if (target.currentCount.toInt() + selected.size > capacity) {
                    // The announcement replaces the other views and slides in. The content
                    // background pulses between the enable and error colors, and the storage is
                    // named by its owner and type.
                    activity.hideViews()
                    activity.announceView.visibility = View.VISIBLE
                    activity.showAnnouncementByKey("Item_Common_Storage_Max", listOf(activity.getStorageName(target.characterId, target.storageType)))
                    AnimationHelper.slideInWithFade(activity, activity.announceContainer, 0)
                    AnimationHelper.pulse(
                        activity.contentLayout2,
                        activity,
                        "ItemStatusBgEnableColor",
                        "ItemStatusBgErrorColor",
                        false
                    )
                    return
                }

                val src = activity.selectedEntry ?: return
                // The owner type is "character" when the entry belongs to the user's own character
                // and "retainer" otherwise. The destination type is decided the same way.
                val srcType = if (src.characterId == activity.myCharacter.characterId) "character" else "retainer"
                // On storage tab 1, the source storage is sent as armoryChest, whatever the
                // entry's own storage type.
                val srcStorage = if (activity.storageTab == 1) "armoryChest" else src.storageType
                val dstType = if (target.characterId == activity.myCharacter.characterId) "character" else "retainer"
                val srcCharacterId = src.characterId
                val dstCharacterId = target.characterId
                val dstStorageType = target.storageType
                // Only the item ids of the selection are sent, in selection order.
                val items = ArrayList<String>()
                for (item in selected) {
                    items.add(item.item.itemId)
                }
                activity.itemGridAdapter?.moveItems(srcType, srcCharacterId, srcStorage!!, dstType, dstCharacterId, dstStorageType, items)
            }
        }
    }
}

/*
 * Receives a map of list results, takes the first section of the block list, sorts its characters
 * and pushes them to the block list screen. An empty sorted list shows a warning overlay with a
 * single button label, and a non-empty one clears the warning. The selection is trimmed to the
 * characters still listed before the adapter items are replaced, and the progress dialog is closed
 * last.
 */
package app.ui.handlers

import animation.DeletedFirst
import animation.SightUsersFirst
import animation.ThenByNameComparator
import animation.ThenByDataCenterComparator
import animation.ThenByWorldComparator
import app.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.model.ListType
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.quanefen.sight.view.BlockListActivity
import util001.framework.init.SharedConstants

internal class BlockListUpdateHandler(
    private val activity: BlockListActivity,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        // Returns without any screen change when the map holds no block list entry.
        val blockList: List<AddressBookSectionData> = (it as Map<*, *>)[ListType.BLOCK_LIST] as List<AddressBookSectionData>? ?: return
        if (blockList.isEmpty()) {
         return
        }

        // Only the first section is read, and any further sections are ignored.
        val blockListSection: AddressBookSectionData? = blockList.firstOrNull()
        val characterList: List<AddressBookCharacterDto>? = blockListSection?.characters
        if (characterList == null) {
         return
        }

        // DeletedFirst followed by SightUsersFirst is the innermost ordering, wrapped in turn by
        // the name, data center and world comparators.
        val sortedBlockList: List<AddressBookCharacterDto> = characterList.sortedWith(
            ThenByWorldComparator(
                ThenByDataCenterComparator(
                    ThenByNameComparator(
                        DeletedFirst<AddressBookCharacterDto>().then(SightUsersFirst())
                    )
                )
            )
        )
        // 表示用リストに要素がある場合
        if (sortedBlockList.isNotEmpty()) {
            // 警告表示を解除する
            activity.hideWarning()
        } else {
            // 警告表示用のオプション
            val options = hashMapOf<String, List<String>>()
            // The warning options map the button action key to a list holding one label.
            options[SharedConstants.BUTTON_ACTION] = listOf(activity.getString(R.string.LANG_lodestone))

            // アドレス帳未登録をオーバレイ表示する
            activity.showWarningWithDetails("Address_Block_Blank", options, null)
        }

        // Players no longer listed (unblocked) leave the selection
        activity.selectedCharacters.retainAll { picked -> sortedBlockList.any { it.cid == picked.cid } }
        // アダプター要素更新
        activity.blockListAdapter.items = sortedBlockList

        // プログレスダイアログを閉じる
        activity.dismissProgressDialog()
    }

}

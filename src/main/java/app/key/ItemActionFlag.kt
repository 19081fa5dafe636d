package app.key

import item.ItemAction
import java.io.Serializable

/**
 * アイテムアクション解放フラグ
 * @param catalogId カタログID
 * @param actionType アイテムアクションタイプ
 * @param acquisitionId 獲得ID
 */
data class ItemActionFlag(
    var catalogId: Int = 0,
    var actionType: ItemAction.ActionType = ItemAction.ActionType.minion,
    var acquisitionId: Int = 0,
) : Serializable {
    /**
     * The text reads ItemActionFlagDto with catalogID/acquisitionID labels, not the class and
     * property names, so anything matching this output depends on it.
     */
    override fun toString(): String = "ItemActionFlagDto(catalogID=$catalogId, actionType=$actionType, acquisitionID=$acquisitionId)"
}

package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import item.ItemAction
import java.io.Serializable

/**
 * What the character has acquired, by item action type: the acquisition ids of each type (the
 * minions the character owns).
 */
data class AcquisitionDetailResponse(
  @SerializedName("minion")
  val minion: List<Int> = emptyList()
) : Serializable {

  /** The acquisition ids keyed by their action type. */
  fun toAcquisitionMap(): Map<ItemAction.ActionType, List<Int>> = mapOf(ItemAction.ActionType.minion to minion)
}

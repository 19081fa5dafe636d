package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import com.google.gson.annotations.SerializedName
import app.dto.CompletedQuestDto
import java.io.Serializable

data class CompletedQuestsResponse(
  @SerializedName("quests") var quests: List<Int>
) : Serializable {

  // Pairs every completed quest id with the current character's id.
  fun to(): List<CompletedQuestDto> {
    // getMyCharacterId() is called once per quest; an empty quests list gives an empty result.
    return this.quests.map { CompletedQuestDto(SightApplication.instance.getMyCharacterId(), it) }
  }
}

/*
 * Holds one character's acquisition payload as named by the Gson keys, and can project its
 * skill-related fields into a CharacterSkill.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.EntryData
import java.io.Serializable

data class CharacterAcquisitionResponse(
  @SerializedName("cid")
  val cid: String = "",
  @SerializedName("skills")
  val skills: List<EntryData.SkillEntry> = emptyList(),
  @SerializedName("classJob")
  val classJob: String = "",
  @SerializedName("jobStone")
  val jobStone: List<String> = emptyList(),
  @SerializedName("acquisition")
  val acquisition: AcquisitionDetailResponse
) : Serializable {

  /**
   * Carries over only skills, classJob and jobStone; cid and acquisition are left out.
   */
  fun toCharacterSkill(): CharacterSkill = CharacterSkill(skills, classJob, jobStone)
}

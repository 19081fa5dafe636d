package com.quanefen.sight.dto.response

import da.b_2
import app.dto2.EntryData
import java.io.Serializable

data class CharacterAcquisitionResponse(
  @b_2("cid")
  val cid: String = "",
  @b_2("skills")
  val skills: List<EntryData.SkillEntry> = emptyList(),
  @b_2("classJob")
  val classJob: String = "",
  @b_2("jobStone")
  val jobStone: List<String> = emptyList(),
  @b_2("acquisition")
  val acquisition: AcquisitionDetailResponse
) : Serializable {

  /**
   * Keeps only skills, classJob and jobStone; cid and acquisition are not carried over.
   */
  fun toCharacterSkill(): CharacterSkill = CharacterSkill(skills, classJob, jobStone)
}

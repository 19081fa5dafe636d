/*
 * Groups a character's skill entries, class job and job stones together.
 */
package com.quanefen.sight.dto.response

import app.dto2.EntryData

data class CharacterSkill(
  val skills: List<EntryData.SkillEntry>,
  val classJob: String,
  val jobStone: List<String>
)

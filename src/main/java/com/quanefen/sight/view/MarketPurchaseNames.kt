package com.quanefen.sight.view

import android.content.Context
import app.chat.message.AppDatabase
import app.dto2.AccountInfo
import app.dto2.EntryData
import com.quanefen.sight.dto.response.CharacterSkill

/** The id the market requests are keyed by: the character's id. */
val AccountInfo.accountId: String?
    get() = characterId

/** The character's current class/job name. */
fun CharacterSkill.getClassJob(): String = classJob

fun CharacterSkill.getSkills(): List<EntryData.SkillEntry> = skills

/** The database of this name, or null when it cannot be opened. */
fun AppDatabase.Companion.open(context: Context, name: String): AppDatabase? = getInstance(context, name)

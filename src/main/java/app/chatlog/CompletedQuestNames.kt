package app.chatlog

import app.db.dao.CompletedQuestDao

// Clears the completed quests stored for one character.
fun CompletedQuestDao.deleteByCharacterId(cid: String) = deleteByCid(cid)

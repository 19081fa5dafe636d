package com.quanefen.sight.app.db.repo

import app.dto2.ItemListDto

/** Storage reads of the character's items (app.db), by storage type. */
object DatabaseUtils {
    @JvmStatic
    fun getStorageByTypes(characterId: String, types: List<String>): Map<String, List<ItemListDto.ItemEntry>> =
        app.db.repo.getStorageByTypes(characterId, types)
}

package app.db.repo

import app.chat.message.AppDatabase
import app.chatlog.CategoryEntry
import app.key.IntStringPairKey
import app.key.SearchCategory
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil

/**
 * The market search categories of the game data (ItemSearchCategory), by kind and display order.
 * They are read once and kept in the game data cache; before the download the list is empty.
 */
fun GameDataRepository.loadSearchCategories(): List<SearchCategory> {
    val manager = StorageManager.instance ?: StorageManager().also { StorageManager.instance = it }
    val cached = manager.store.sixthItems
    if (cached.isNotEmpty()) return cached
    val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "game.sqlite")
        ?: return emptyList()
    val db = helper.getReadableDatabase(helper.passphrase)
    val language = SettingUtil.getAppLanguage()
    val result = ArrayList<SearchCategory>()
    db.rawQuery("SELECT * FROM ItemSearchCategory ORDER BY Category, DisplayOrder", null).use { cursor ->
        while (cursor.moveToNext()) {
            val category = SearchCategory(
                cursor.getInt(cursor.getColumnIndexOrThrow("Key")),
                cursor.getString(cursor.getColumnIndexOrThrow("Name_$language")) ?: "",
                cursor.getString(cursor.getColumnIndexOrThrow("SightFontIcon")) ?: "",
                SearchCategory.Colors(
                    cursor.getString(cursor.getColumnIndexOrThrow("SightStartColor")),
                    cursor.getString(cursor.getColumnIndexOrThrow("SightEndColor"))
                )
            )
            category.type = SearchCategory.Kind(cursor.getInt(cursor.getColumnIndexOrThrow("Category")))
            category.classJobId = cursor.getInt(cursor.getColumnIndexOrThrow("ClassJob"))
            result.add(category)
        }
    }
    manager.store.sixthItems = result
    return result
}

/** The search category with this key (an item's SearchCategory), or null. */
fun GameDataRepository.findSearchCategory(key: Int?): SearchCategory? =
    loadSearchCategories().firstOrNull { it.id == key }

/** The sections of the market category screen: each item kind (ItemUIKind) with its categories. */
fun GameDataRepository.loadCategorySections(): List<CategoryEntry> {
    val categories = loadSearchCategories()
    val helper = AppDatabase.getInstance(SightApplication.instance.applicationContext, "game.sqlite")
        ?: return emptyList()
    val db = helper.getReadableDatabase(helper.passphrase)
    val result = ArrayList<CategoryEntry>()
    db.rawQuery("SELECT * FROM ItemUIKind ORDER BY Key", null).use { cursor ->
        while (cursor.moveToNext()) {
            val kind = cursor.getInt(cursor.getColumnIndexOrThrow("Key"))
            val children = categories.filter { it.type?.id == kind }
            if (children.isEmpty()) continue
            // The section's head names its kind by a string resource, which the category adapters resolve.
            val key = IntStringPairKey(
                "market_category_kind_$kind",
                kind,
                cursor.getString(cursor.getColumnIndexOrThrow("SightFontIcon"))
            )
            result.add(CategoryEntry(key, children))
        }
    }
    return result
}

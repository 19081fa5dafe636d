/*
 * Reads rows from an SQLCipher database and turns them into model objects. getSearchHistoryByType
 * queries the search history table through the inherited database handle and maps each row with
 * readSearchHistory. The other static readers map a single row of other tables by column name, so
 * the caller positions and closes the cursor. Because lookups go by name, the column order of the
 * query does not matter, but every named column must be selected.
 */
package com.quanefen.sight.db.dao.app

import database.BaseDao
import category.CategoryTag
import app.key.MasterpieceTitle
import app.key.SatisfactionNpc
import net.sqlcipher.Cursor
import search.SearchHistory

class AppQueryDao protected constructor() : BaseDao(null) {
    fun getSearchHistoryByType(type: Int): ArrayList<SearchHistory> {
        // Passing null as the column list selects all columns, so every column readSearchHistory
        // needs is present. The type is bound as a string argument, and the "searchedAt DESC"
        // ordering puts the newest entry at index 0 of the result.
        val cursor = database.query("t_search_history", null, "type = ? ", arrayOf(type.toString()), null, null, " searchedAt DESC")
        val result: ArrayList<SearchHistory> = arrayListOf()
        // An empty result just skips the loop and returns an empty list.
        try {
            while (cursor.moveToNext()) {
                val entity = readSearchHistory(cursor)
                result.add(entity)
            }
        } finally {
            // Running in finally closes the cursor even when a row read throws.
            cursor.close()
        }
        return result
    }

    companion object {
        /**
         * The three placeholders bind type, searchText and searchedAt in that order. OR REPLACE
         * deletes an existing row that clashes on a unique constraint before inserting, so
         * repeating a search refreshes it instead of failing.
         */
        const val INSERT_SEARCH_SQL = "INSERT OR REPLACE INTO t_search_history(type, searchText, searchedAt)VALUES (?,?,?)"
        const val DEFAULT_TYPE = 0
        const val DEFAULT_FLAGS = 0
        const val DEFAULT_ORDER = 0

        @JvmStatic
        fun readSearchHistory(cursor: Cursor): SearchHistory {
            // getColumnIndex returns -1 for a column absent from the result, and reading index -1
            // fails, so the query must include type, searchText and searchedAt.
            val type = cursor.getInt(cursor.getColumnIndex("type"))
            val searchText = cursor.getString(cursor.getColumnIndex("searchText"))
            val searchedAt = cursor.getLong(cursor.getColumnIndex("searchedAt"))
            return SearchHistory(
                type = type,
                searchText = searchText,
                searchedAt = searchedAt,
            )
        }

        @JvmStatic
        fun readCategoryTag(cursor: Cursor): CategoryTag {
            // Column names here are capitalised (Key, Code, Tag, DisplayOrder, Category) and must
            // be selected under these names.
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            val code = cursor.getString(cursor.getColumnIndex("Code"))
            val tag = cursor.getString(cursor.getColumnIndex("Tag"))
            val displayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
            val category = cursor.getInt(cursor.getColumnIndex("Category"))
            return CategoryTag(
                key = key,
                displayOrder = displayOrder,
                code = code,
                tag = tag,
                category = category,
            )
        }

        @JvmStatic
        fun readLocalizedName(cursor: Cursor): SatisfactionNpc {
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            // Each language has its own column: Name_ja, Name_en, Name_de and Name_fr each fill
            // one field of SatisfactionNpc.
            val name_ja = cursor.getString(cursor.getColumnIndex("Name_ja"))
            val name_en = cursor.getString(cursor.getColumnIndex("Name_en"))
            val name_de = cursor.getString(cursor.getColumnIndex("Name_de"))
            val name_fr = cursor.getString(cursor.getColumnIndex("Name_fr"))
            return SatisfactionNpc(
                key = key,
                nameJa = name_ja,
                nameEn = name_en,
                nameDe = name_de,
                nameFr = name_fr
            )
        }

        @JvmStatic
        fun readGenderedName(cursor: Cursor): MasterpieceTitle {
            // Key is read as a Long here, while the other readers read it as an Int.
            val key = cursor.getLong(cursor.getColumnIndex("Key"))
            // There are eight name columns, a male and a female form for each of ja, en, de and
            // fr, mapped pairwise into MasterpieceTitle.
            val male_ja = cursor.getString(cursor.getColumnIndex("Male_ja"))
            val female_ja = cursor.getString(cursor.getColumnIndex("Female_ja"))
            val male_en = cursor.getString(cursor.getColumnIndex("Male_en"))
            val female_en = cursor.getString(cursor.getColumnIndex("Female_en"))
            val male_de = cursor.getString(cursor.getColumnIndex("Male_de"))
            val female_de = cursor.getString(cursor.getColumnIndex("Female_de"))
            val male_fr = cursor.getString(cursor.getColumnIndex("Male_fr"))
            val female_fr = cursor.getString(cursor.getColumnIndex("Female_fr"))
            return MasterpieceTitle(
                key = key,
                maleJa = male_ja,
                femaleJa = female_ja,
                maleEn = male_en,
                femaleEn = female_en,
                maleDe = male_de,
                femaleDe = female_de,
                maleFr = male_fr,
                femaleFr = female_fr
            )
        }
    }
}

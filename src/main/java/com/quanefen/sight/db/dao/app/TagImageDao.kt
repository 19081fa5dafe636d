/*
 * Static readers that map one cursor row of a tag table to a ScheduleCategory or an AlarmCategory.
 * Each takes Key as id, plus Tag and Image. The caller is responsible for moving and closing the
 * cursor.
 */
package com.quanefen.sight.db.dao.app

import database.BaseDao
import app.model.AlarmCategory
import app.model.ScheduleCategory
import net.sqlcipher.Cursor

class TagImageDao protected constructor() : BaseDao(null) {

    companion object {
        const val DEFAULT_DISPLAY = 0

        /**
         * Needs Key, Tag, DisplayOrder and Image in the row. A missing column gives index -1, and
         * the read fails.
         */
        @JvmStatic
        fun readTagEntry(cursor: Cursor): ScheduleCategory {
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            val tag = cursor.getString(cursor.getColumnIndex("Tag"))
            val order = cursor.getInt(cursor.getColumnIndex("DisplayOrder"))
            val image = cursor.getString(cursor.getColumnIndex("Image"))
            return ScheduleCategory(
                tag = tag,
                id = key,
                image = image,
            )
        }

        /**
         * Same mapping as readTagEntry, except it requires the AlarmDisplayOrder column instead of
         * DisplayOrder.
         */
        @JvmStatic
        fun readAlarmTag(cursor: Cursor): AlarmCategory {
            val key = cursor.getInt(cursor.getColumnIndex("Key"))
            val tag = cursor.getString(cursor.getColumnIndex("Tag"))
            val order = cursor.getInt(cursor.getColumnIndex("AlarmDisplayOrder"))
            val image = cursor.getString(cursor.getColumnIndex("Image"))
            return AlarmCategory(
                tag = tag,
                id = key,
                image = image,
            )
        }
    }
}

package com.quanefen.sight.db.dao.app

import database.BaseDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * t_fellowship_members: fid, characterId, name, world, joinedAt, lastSeenAt per member.
 */
class FellowshipMembersDao(database: SQLiteDatabase) : BaseDao(database) {
    companion object {
        @JvmField
        val COLUMN_COUNT: Int = 6

        // The statement for one row; FellowshipMembersSaver appends a placeholder group per
        // further row
        const val INSERT_PREFIX =
            "INSERT OR REPLACE INTO t_fellowship_members(fid, characterId, name, world, joinedAt, lastSeenAt) VALUES (?,?,?,?,?,?)"
    }
}

/*
 * Reads back what the fellowship savers wrote to app.db: the detail and bulletin posts are stored
 * as UTF-8 JSON blobs and decoded with Gson, while members are plain columns. Each read runs
 * inside JoinedFellowshipStore.inTransaction, which gives null when app.db is unavailable; the
 * list reads turn that into an empty list, and readFellowship passes it on as null. Timestamps go
 * through the same store, which yields 0 for a type never saved.
 */
package app.db.repo

import app.dto2.BbsPost
import app.dto2.Fellowship
import app.dto2.FellowshipMember
import com.google.gson.Gson

/**
 * Reads of one joined fellowship's stored detail, members and bulletin board, and its timestamps
 * (update times from the server, reading times kept locally).
 */
object FellowshipDb {

    @JvmStatic
    fun getUpdatedAt(fid: String, type: String): Long = JoinedFellowshipStore.readTimestamp(fid, type)

    @JvmStatic
    fun markReadAt(timestamp: Long, fid: String, type: String) = JoinedFellowshipStore.updateTimestamp(timestamp, fid, type)

    /** The stored detail, or null when none is stored. */
    @JvmStatic
    fun readFellowship(fid: String): Fellowship? = JoinedFellowshipStore.inTransaction { db ->
        db.rawQuery("SELECT data FROM t_fellowship_detail WHERE fid = ?", arrayOf(fid)).use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                Gson().fromJson(cursor.getBlob(0).toString(Charsets.UTF_8), Fellowship::class.java)
            } else {
                null
            }
        }
    }

    @JvmStatic
    fun readFellowshipMembers(fid: String): List<FellowshipMember> = JoinedFellowshipStore.inTransaction { db ->
        val members = ArrayList<FellowshipMember>()
        db.rawQuery(
            "SELECT characterId, name, world, joinedAt, lastSeenAt FROM t_fellowship_members WHERE fid = ?", arrayOf(fid)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                members.add(FellowshipMember(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4)))
            }
        }
        members
    } ?: emptyList()

    /** The stored posts in stored order. */
    @JvmStatic
    fun readFellowshipBbs(fid: String): List<BbsPost> = JoinedFellowshipStore.inTransaction { db ->
        val gson = Gson()
        val posts = ArrayList<BbsPost>()
        // Rowid grows with each insert, so this yields the order in which FellowshipBbsSaver
        // inserted the posts, which is the response's order.
        db.rawQuery("SELECT data FROM t_fellowship_bbs WHERE fid = ? ORDER BY rowid", arrayOf(fid)).use { cursor ->
            while (cursor.moveToNext()) {
                // A row with a null blob is skipped rather than handed to Gson.
                if (!cursor.isNull(0)) {
                    posts.add(gson.fromJson(cursor.getBlob(0).toString(Charsets.UTF_8), BbsPost::class.java))
                }
            }
        }
        posts
    } ?: emptyList()
}

package app.db.dao

import app.dto.LastReferencedVersionDto

/**
 * Looks up versions by cid; findByCid returns null when no row matches.
 */
interface LastResourceVersionDao {
    fun findByCid(cid: String): LastReferencedVersionDto?
    fun insert(lastReferencedVersionDto: LastReferencedVersionDto)
    fun deleteByCid(cid: String)
}

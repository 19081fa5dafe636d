/*
 * Declares lookup, insert and delete of the last referenced resource version, keyed by cid.
 */
package app.db.dao

import app.dto.LastReferencedResourceVersionDto

interface LastResourceVersionDao {
    fun findByCid(cid: String): LastReferencedResourceVersionDto?
    fun insert(lastReferencedVersionDto: LastReferencedResourceVersionDto)
    fun deleteByCid(cid: String)
}

/*
 * Maps a LastReferencedResourceVersionDto onto Room's insert-or-replace statement for
 * t_last_referenced_resource_version, binding cid to placeholder 1 and version to placeholder 2.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.EntityInsertionAdapter
import app.dto.LastReferencedResourceVersionDto

public class LastResourceVersionInsertionAdapter(
  database: RoomDatabase,
) : EntityInsertionAdapter<Any>(database) {
  override fun createQuery(): String =
      "INSERT OR REPLACE INTO `t_last_referenced_resource_version` (`cid`,`version`) VALUES (?,?)"

  /**
   * The entity arrives as Any, so any other type fails at the cast. A null cid or version binds
   * SQL NULL instead of a string.
   */
  override fun bind(statement: SupportSQLiteStatement, entity: Any) {
    val versionDto = entity as LastReferencedResourceVersionDto
    if (versionDto.cid == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, versionDto.cid)
    }
    if (versionDto.version == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, versionDto.version)
    }
  }
}

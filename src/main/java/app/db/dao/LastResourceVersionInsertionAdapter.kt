package app.db.dao

import app.dto.LastReferencedResourceVersionDto

public class LastResourceVersionInsertionAdapter(
  database: f4.m_2,
) : f4.d_2(database, 1) {
  /**
   * Placeholder 1 is cid and 2 is version, matching the column list; a conflicting row is replaced
   * rather than rejected.
   */
  override fun b(): String =
      "INSERT OR REPLACE INTO `t_last_referenced_resource_version` (`cid`,`version`) VALUES (?,?)"

  override fun d(statement: j4.f_2, entity: Any) {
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

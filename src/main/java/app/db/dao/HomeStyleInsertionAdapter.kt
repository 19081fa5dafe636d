/*
 * Binds a HomeStyleSettingDto into Room's insert-or-replace statement for t_home_style_settings.
 * Room's EntityInsertionAdapter acquires the statement built by createQuery, calls bind for the
 * entity, executes the insert and then releases the statement. HomeStyleDaoImpl.insert calls it
 * inside its own transaction.
 */
package app.db.dao

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.EntityInsertionAdapter
import app.dto.HomeStyleSettingDto

public class HomeStyleInsertionAdapter(
  database: RoomDatabase,
) : EntityInsertionAdapter<Any>(database) {
  /**
   * Placeholders 1 to 5 follow this column list; bind() must bind in the same order. A conflicting
   * row is replaced.
   */
  override fun createQuery(): String =
      "INSERT OR REPLACE INTO `t_home_style_settings` (`cid`,`total_page`,`text_color`,`menu_button_color`,`wallpaper_nex_key`) VALUES (?,?,?,?,?)"

  /**
   * The entity is typed Any, so anything other than a HomeStyleSettingDto throws
   * ClassCastException at the cast. Unset text fields bind SQL NULL. totalPage and wallpaperNexKey
   * are bound as longs, so a page count of 2 goes in as 2L.
   */
  override fun bind(statement: SupportSQLiteStatement, entity: Any) {
    val settings = entity as HomeStyleSettingDto
    if (settings.cid == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, settings.cid)
    }
    statement.bindLong(2, settings.totalPage.toLong())
    if (settings.textColor == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, settings.textColor)
    }
    if (settings.menuButtonColor == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, settings.menuButtonColor)
    }
    statement.bindLong(5, settings.wallpaperNexKey.toLong())
  }
}

package master

import app.db.repo.ClockCatalog
import app.model.MenuEntry

/** The message entries of the master data, with the error define each belongs to. */
object ErrorCatalog {
    @JvmStatic
    fun getEntries(): List<MenuEntry?>? = ClockCatalog.menuEntries()
}

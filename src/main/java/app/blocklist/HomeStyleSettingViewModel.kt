package app.blocklist

import androidx.lifecycle.ViewModel
import app.db.SightDatabaseProvider
import app.db.repo.ClockCatalog
import app.db.repo.getClocks
import app.ui.handlers.WallpaperCategoryData
import app.ui.handlers.WallpaperData
import com.quanefen.sight.SightApplication

/** State of the home style screen: the background categories of the master data. */
class HomeStyleSettingViewModel : ViewModel() {

    /**
     * The home backgrounds grouped by category in display order; the stored background of the
     * character is the selected one. No quest progress is known here, so every background counts
     * as unlocked.
     */
    fun loadBackgroundCategories(): List<WallpaperCategoryData> {
        val cid = SightApplication.instance.getMyCharacterId()
        val selectedKey = SightDatabaseProvider.getInstance().getDatabase().homeStyleDao().findByCid(cid)?.wallpaperNexKey ?: 0
        return ClockCatalog.getClocks().groupBy { it.category }.map { (category, backgrounds) ->
            WallpaperCategoryData(
                category = category,
                categoryStringTag = category,
                unLocked = true,
                wallpaperDataList = backgrounds.map { WallpaperData(it.key == selectedKey, true, it) }
            )
        }
    }
}

package app.menu

import app.db.repo.CategoryQuery
import app.db.repo.TownQuery
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.sqlcipher.database.SQLiteDatabase

/**
 * A read of game.sqlite picked by kind: 1 the numbers by name (SightAppCategoryDefine), 3 the market towns. Kind 5 sets
 * up the tabs under the Lodestone banner pager, which are plain dots without text.
 */
class MenuQuery(val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    fun query(db: SQLiteDatabase): Any? = when (kind) {
        1 -> CategoryQuery().query(db)
        3 -> TownQuery().query(db)
        else -> throw IllegalArgumentException("kind $kind")
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The dots take their look from the tab layout's indicator style.
        tab.text = null
    }
}

/*
 * Forwards a toggle's new state to one of three activities, chosen by mode. Mode 0 sets a filter
 * flag and mode 1 an editing flag. Any other mode updates the venture task list's visibility
 * setting both in memory and in the database, then redraws the tasks.
 */
package app.ui.handlers

import android.widget.CompoundButton
import app.db.SightDatabaseProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.VentureTaskListActivity

class SettingCheckedListener(
    private val activity: BaseDrawerActivity,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                (activity as ItemMarketListingActivity).filterChecked = isChecked
            }

            1 -> {
                (activity as MarketPurchaseCategorySelectActivity).editing = isChecked
            }

            else -> {
                val ventureActivity = activity as VentureTaskListActivity
                // A null settings object skips the in-memory update, but the database write below
                // still happens.
                ventureActivity.getViewModel()
                    .settings
                    ?.showUnavailable = isChecked

                val provider = SightDatabaseProvider.getInstance().getDatabase().retainerVentureTaskListSettingDao()
                val characterId = SightApplication.instance.getMyCharacterId()
                // Stored per character id, so each character keeps its own choice.
                provider.updateShowUnavailable(characterId, isChecked)

                // In history mode the setting is saved but the list is not redrawn.
                if (ventureActivity.historyMode) return

                val tasks = ventureActivity.getDisplayTasks()
                ventureActivity.displayTasks(tasks)
            }
        }
    }
}

/*
 * Saves the home text color picked in a spinner to the local database for the current character.
 * Each selection looks up the character's home style row, then updates only its text color or,
 * when no row exists, inserts a new one with that color and fixed values for the other fields.
 */
package app.ui.handlers

import android.view.View
import android.widget.AdapterView
import app.db.SightDatabaseProvider
import app.dto.HomeStyleSettingDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeStyleSettingActivity

class HomeStyleSpinnerListener(private val activity: HomeStyleSettingActivity) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activity.getPresenter()
        // Position 1 gives black, and every other position, including 0, gives white.
        val description = if (position != 1) "white" else "black"

        val databaseProvider = SightDatabaseProvider.getInstance()
        val characterId = SightApplication.instance.getMyCharacterId()
        val homeStyleSettingDao = databaseProvider.getDatabase().homeStyleDao()
        // A null result means the character has no row yet, which selects the insert branch.
        val param: HomeStyleSettingDto? = homeStyleSettingDao.findByCid(characterId)
        if (param != null) {
            homeStyleSettingDao.updateTextColor(characterId, description)
        } else {
            homeStyleSettingDao.insert(HomeStyleSettingDto(characterId, 1, description, "blue", 0))
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}

/*
 * Saves the home style picked in a spinner for the current character. Position 1 stores "black"
 * and any other position stores "blue"; the value goes through the home style DAO, updating the
 * character's existing row or inserting a new one.
 */
package app.ui.handlers

import android.view.View
import android.widget.AdapterView
import app.db.SightDatabaseProvider
import app.dto.HomeStyleSettingDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeStyleSettingActivity

class HomeStyleItemSelectedListener(
    private val activity: HomeStyleSettingActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activity.settings.javaClass
        val styleValue = if (position == 1) "black" else "blue"

        val db = SightDatabaseProvider.getInstance().getDatabase()
        val character: String = SightApplication.instance.getMyCharacterId()
        val existingStyle = db.homeStyleDao().findByCid(character)

        // Looking up first means a repeated selection updates the character's row rather than
        // inserting another.
        if (existingStyle != null) {
            db.homeStyleDao().updateStyle(character, styleValue)
        } else {
            val newStyle = HomeStyleSettingDto(character, 1, "white", styleValue, 0)
            db.homeStyleDao().insert(newStyle)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }

}

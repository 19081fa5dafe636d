package app.ui.handlers

import android.view.View
import android.widget.AdapterView
import app.blocklist.CharacterWidgetBase
import app.dto2.AppSettings

/**
 * Character spinner of a widget settings screen: a newly chosen character becomes the widget's,
 * and the screen reloads its data for it. appIndex is the app character's account code, which the
 * adapter already uses to mark characters of other accounts.
 */
class ItemSelectedHandler(
    private val activity: BaseWidgetConfigActivity<*>,
    appIndex: Int,
    private val characters: List<AppSettings>,
    private val model: CharacterWidgetBase<*>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val cid = characters[position].character.characterId
        // The spinner reports its first selection too; the current character needs no reload.
        if (cid == model.characterId) return
        model.characterId = cid
        activity.reloadData()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

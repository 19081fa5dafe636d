package presenter

import android.content.Context
import app.presenter.AlarmListAdapter
import listener.DataAcquisitionView

/**
 * Runs the start for the character just chosen (resources, character, chat settings, push
 * token); at the end the screen sends the user on to home.
 */
class DataAcquisitionPresenter(context: Context, view: DataAcquisitionView) : AlarmListAdapter(context, view) {
    override val fetchesCharacter = true
}

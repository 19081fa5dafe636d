package presenter

import android.content.Context
import app.presenter.StartupPresenter
import listener.DataAcquisitionView

/**
 * Runs the start for the character just chosen (resources, character, chat settings, push
 * token); at the end the screen sends the user on to home.
 */
class DataAcquisitionPresenter(context: Context, view: DataAcquisitionView) : StartupPresenter(context, view) {
    override val fetchesCharacter = true
}

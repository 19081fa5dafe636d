package presenter

import com.quanefen.sight.view.BaseDrawerActivity

/**
 * A detail screen's presenter as MultiCallback's failure case (kind 3) uses it: the screen that
 * shows the error, and the load that the error dialog's retry runs again.
 */
interface DetailPresenter {
    val view: BaseDrawerActivity

    fun reload()
}

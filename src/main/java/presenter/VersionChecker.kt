package presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.presenter.StartupPresenter
import listener.PaymentPanel

/**
 * The launcher's part of the start: Google Play services, then the app version; an up-to-date
 * app goes on to the startup screen, which does the rest of the start.
 */
class VersionChecker(context: Context, private val panel: PaymentPanel) : StartupPresenter(context, panel) {

    init {
        // Posted, so the screen holds this checker when it asks for the check.
        val begin = Runnable { panel.checkLoginAndNavigate() }
        val result = panel.checkPlayServices()
        val dialog = if (result != 0) panel.createPlayServicesErrorDialog(result) else null
        if (dialog == null) {
            Handler(Looper.getMainLooper()).post(begin)
        } else {
            // The app runs without Play services too (no push), so the start goes on once the
            // user has seen the problem.
            dialog.setOnDismissListener { Handler(Looper.getMainLooper()).post(begin) }
            dialog.show()
        }
    }

    fun checkVersion() {
        start()
    }

    override fun onVersionChecked() {
        panel.goToStartupScreen()
    }
}

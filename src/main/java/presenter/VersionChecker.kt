package presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.presenter.AlarmListAdapter
import listener.PaymentPanel

/**
 * The launcher's part of the start: Google Play services, then the app version; an up-to-date
 * app goes on to the startup screen, which does the rest of the start.
 */
class VersionChecker(context: Context, private val panel: PaymentPanel) : AlarmListAdapter(context, panel) {

    init {
        val result = panel.checkPlayServices()
        if (result != 0) {
            panel.createPlayServicesErrorDialog(result)?.show()
        } else {
            // Posted, so the screen holds this checker when it asks for the check.
            Handler(Looper.getMainLooper()).post { panel.checkLoginAndNavigate() }
        }
    }

    fun checkVersion() {
        start()
    }

    override fun onVersionChecked() {
        panel.goToStartupScreen()
    }
}

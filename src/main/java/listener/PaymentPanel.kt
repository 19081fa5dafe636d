package listener

import android.app.Dialog
import app.data.SoundData
import app.listener.SplashView

/**
 * The launcher screen (SplashActivity) as its version checker sees it: the launch view plus the
 * Google Play services check.
 */
interface PaymentPanel : SplashView {
    /**
     * ConnectionResult code of Google Play services; 0 is SUCCESS.
     */
    fun checkPlayServices(): Int

    /**
     * The dialog that lets the user resolve the given Play services error, or null when there is
     * none.
     */
    fun createPlayServicesErrorDialog(errorCode: Int): Dialog?

    fun openWelcome()

    fun filterEnabledItems(): ArrayList<SoundData>
}

/*
 * Handles the home drawer's entries by mode. 0 opens the market category screen in browse mode, 1
 * and 2 reload the home data through analytics (1 shows loading first), 3 opens the app's store
 * page, and any other mode posts online status. The market launch is guarded by marketOpening, so
 * repeated taps open one screen. AddressBookState is created and stored as the shared instance on
 * first use, so later reads see the same object.
 */
package app.ui.handlers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.presenter.IndexCallback
import app.request.ItemProvider
import param.AddressBookState
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class HomeDrawerClickListener(
    private val activity: HomeActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // marketOpening is set only here, and while it is true further taps do nothing.
                if (activity.marketOpening) return
                activity.marketOpening = true
                val intent = Intent(activity, MarketPurchaseCategorySelectActivity::class.java)
                intent.putExtra("BROWSE_MODE", true)
                // Reuses the shared state if there is one. Otherwise it creates the state and
                // stores it as the instance before using it.
                val addressBookState = AddressBookState.instance ?: run {
                    val newState = AddressBookState()
                    AddressBookState.instance = newState
                    newState
                }
                // WKT is true only when the address and phone fields currently hold different
                // values; two equal values, even both null, give false.
                intent.putExtra(
                    "WKT",
                    addressBookState.addressField.get() != addressBookState.phoneField.get()
                )
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
            }

            1 -> {
                // Loading is switched on before analytics is checked.
                activity.setLoading(true)
                val presenter = activity.analytics ?: return
                presenter.trackOpen()
            }

            2 -> {
                val presenter = activity.analytics ?: return
                presenter.trackClose()
            }

            3 -> {
                // Falls back to the web store page when no store app can handle the market link.
                try {
                    // The market scheme opens the store app. If no activity can handle it, the
                    // ActivityNotFoundException falls through to the https page.
                    activity.startChooserIntent(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.square_enix.android_googleplay.ffxivcomapp_j")
                        )
                    )
                } catch (exception: ActivityNotFoundException) {
                    // Same chooser helper and same package id, this time as a web address.
                    activity.startChooserIntent(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.square_enix.android_googleplay.ffxivcomapp_j")
                        )
                    )
                }
            }

            else -> {
                val presenter = activity.analytics ?: return
                // Posts online status 0 (hidden) with a callback bound to the presenter; nothing is
                // posted without analytics.
                ItemProvider.getInstance()
                    .postOnlineStatus(0, IndexCallback(presenter, 0))
            }
        }
    }
}

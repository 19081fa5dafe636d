/*
 * Handles the home screen's account menu entries by index. 0 closes the current dialog and reloads
 * with loading shown, 1 opens service usage, 2 asks to confirm a character change, 3 opens home
 * menu editing, and any other index carries out the change. Index 2 builds a second listener with
 * index 4 as the dialog's confirm action, so the delete request runs only after the user agrees.
 * The change sends a DeleteCharacterRequest for the account's character id, and on success it runs
 * LogoutCleanupAction with the presenter.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import app.menu.ConfirmDialog
import app.common.data.SightRepository
import app.presenter.LogoutCleanupAction
import app.request.BaseApiProvider
import app.request.DeleteCharacterRequest
import app.request.LoginProvider
import app.request.VoidCallback
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class HomeAccountMenuClickListener(private val activity: HomeActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                activity.currentDialog?.dismiss()
                activity.setLoading(true)
                val baseCoroutineActivity = activity.presenter ?: return
                baseCoroutineActivity.reload()
            }
            1 -> {
                // isNavigating stops a repeated tap from launching service usage twice. This
                // listener only sets it and never clears it.
                if (activity.isNavigating) {
                    return
                }
                activity.isNavigating = true
                val intent = Intent(activity, ServiceUsageActivity::class.java)
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_right)
            }
            2 -> {
                val infos = SightRepository.findMenuEntry("Character_Change_Confirm")
                // The dialog gets an empty map of values, while the message comes from the menu
                // entry looked up above.
                val dialog = ConfirmDialog(activity, infos, HashMap<String, List<String>>())
                // Confirming runs the character change branch (index 4)
                dialog.listener = HomeAccountMenuClickListener(activity, 4)
                dialog.show()
            }
            3 -> {
                val intent = Intent(activity, EditHomeMenuActivity::class.java)
                activity.activityLauncher.launch(intent)
                activity.applyExitAnimation(R.anim.slide_from_bottom)
            }
            else -> {
                // A missing account or presenter returns silently, before any
                // spinner or request.
                val accountInfo = activity.accountInfo ?: return
                val accountDisplayName = accountInfo.characterId ?: return
                val baseCoroutineActivity = activity.presenter ?: return

                // The spinner is shown through the presenter's view before the request is
                // launched.
                baseCoroutineActivity.view.showSpinner(true)

                val loginProvider = LoginProvider.getInstance()
                // Cleanup is wired only to onSuccess.
                val cleanupAction = LogoutCleanupAction(baseCoroutineActivity)

                loginProvider.launchRequest(BaseApiProvider.ApiRequestData(
                    requestApi = DeleteCharacterRequest(accountDisplayName),
                    onSuccess = VoidCallback(cleanupAction)
                ))
            }
        }
    }
}

package unnamed

import android.content.Intent
import android.view.View
import app.menu.ConfirmDialog
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * A button added to a dialog: [kind] 5 is the age button of the shop's purchase limit dialog,
 * which closes the dialog and opens age verification.
 */
class DialogButtonListener(private val kind: Int, private val target: Any, private val dialog: ConfirmDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            5 -> (target as CurrencyShopActivity).run {
                dialog.dismiss()
                startActivity(Intent(this, AgeVerificationActivity::class.java))
                applyExitAnimation(R.anim.slide_from_bottom)
            }
        }
    }
}

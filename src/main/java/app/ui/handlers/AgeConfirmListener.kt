package app.ui.handlers

import android.view.View
import com.quanefen.sight.view.AgeVerificationActivity

/**
 * The age confirmation dialog's OK: registers the entered birth year and month.
 */
class AgeConfirmListener(
    private val activity: AgeVerificationActivity,
    private val year: Int,
    private val month: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presenter?.submitBirthDate(year, month)
    }
}

/*
 * Handles clicks on the service usage screen, told apart by a constructor index. Index 0 builds a
 * confirmation dialog with three inflated views: the point count and contract details, an
 * expiration button and an annotation. These are added to the dialog in that order before it is
 * shown. Any other index opens the currency history screen with a slide animation.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.view.CurrencyHistoryActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ServiceUsageClickListener(private val activity: ServiceUsageActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val infos = SightRepository.findMenuEntry("Payment_InfoPoint")
                val dialog = ConfirmDialog(activity, infos, null)

                // Inflating with the dialog's parent but attachToRoot false gives the view layout
                // params without attaching it; it is added later through addView.
                val content = activity.layoutInflater.inflate(R.layout.dialog223, dialog.parent, false) as? LinearLayout
                val points = content?.findViewById<TextView>(R.id.txt_point)
                if (points != null) {
                    val response = activity.walletResponse
                    val count = if (response != null) {
                        // The shown count is the number of entries in kupoNuts, not a sum; for
                        // example, three entries display as the formatted value of 3.
                        NumberFormatter.format(response.kupoNuts.size)
                    } else {
                        // When no wallet response has been loaded yet, an error text is shown in
                        // place of the count.
                        activity.getString(R.string.common_format_count_error)
                    }
                    points.text = count
                }

                val plan = content?.findViewById<TextView>(R.id.txt_plan)
                plan?.setText(if ((activity.applicationContext as SightApplication).isPremiumRole()) {
                    R.string.app_contract_course_premium
                } else {
                    R.string.app_contract_course_free
                })

                val maxPoints = content?.findViewById<TextView>(R.id.txt_max_count)
                // The same premium check as the plan label chooses which limit is shown, so the
                // plan text and the maximum always agree.
                val maxToUse = if (!(activity.applicationContext as SightApplication).isPremiumRole()) {
                    activity.freeMaxCount
                } else {
                    activity.premiumMaxCount
                }
                maxPoints?.text = maxToUse.toString()

                val expirationButton = activity.layoutInflater.inflate(R.layout.dialog201, dialog.parent, false) as? RelativeLayout
                val expirationText = expirationButton?.findViewById<TextView>(R.id.txt_btn)
                expirationText?.setText(R.string.pa012_button_kupo_expiration)
                // The button reuses PlanInfoClickListener with index 2 for its click handling.
                expirationButton?.setOnClickListener(PlanInfoClickListener(activity, 2))

                val annotation = activity.layoutInflater.inflate(R.layout.dialog202, dialog.parent, false) as? LinearLayout
                val annotationText = annotation?.findViewById<TextView>(R.id.txt_annotation)
                annotationText?.setText(R.string.pa012_guide_kupo_expiration)

                // The argument order sets the layout order inside the dialog; a null view from a
                // failed cast is passed on as it is.
                dialog.addView(content, expirationButton, annotation)
                dialog.show()
            }
            else -> {
                activity.startActivity(Intent(activity, CurrencyHistoryActivity::class.java))
                activity.applyExitAnimation(R.anim.slide_from_bottom)
            }
        }
    }
}

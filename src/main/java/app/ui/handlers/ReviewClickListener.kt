/*
 * Routes one click by kind. Kind 0 clicks a checkbox in the refine dialog, using position as the
 * view id. Kind 1 starts an in-app review flow. Any other value forwards position as an item
 * click. The target is cast to the type each kind needs, so a kind that does not match its target
 * throws at click time.
 */
package app.ui.handlers

import android.view.View
import android.widget.CheckBox
import app.ui.adapter.ListController
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import com.google.android.gms.tasks.Task

class ReviewClickListener(
    val position: Int,
    val kind: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val task: Task<Void>
        when (kind) {
            0 -> {
                val defaultValue = FellowshipRecruitingActivity.DEFAULT_VALUE
                ((target as FellowshipRecruitingActivity).refineDialog?.findViewById<View>(position) as CheckBox)
                    .performClick()
                return
            }
            1 -> {
                val defaultValue = HomeActivity.DEFAULT_VALUE
                (target as HomeActivity).reviewInfo ?: run {
                    (target as HomeActivity).analytics?.sendEvent(position, "Review_Send_Ng")
                    return
                }
                // With no review info, only a failure event keyed by position is sent; otherwise
                // manager and info are force-unwrapped, so a null manager throws.
                val reviewManager = target.reviewManager!!
                val reviewInfo = target.reviewInfo!!
                // The review library completes the task at once when the info marks a no-op.
                task = reviewManager.launchReviewFlow(target, reviewInfo)
                val activity = target
                // The completion listener receives the same activity and position.
                task.addOnCompleteListener(ReviewCompleteListener(activity, position))
                return
            }
            else -> {
                (target as ListController).listener.onItemClick(position)
                return
            }
        }
    }
}

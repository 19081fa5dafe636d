package app.ui.handlers

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import app.ui.adapter.ListController
import app.review.ReviewReceiver
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import util001.framework.init.AA

class ReviewClickListener(
    val position: Int,
    val kind: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val task: Task<Void>
        // Kind 0 expects a fellowship activity, 1 a home activity, anything else a list
        // controller.
        when (kind) {
            // The position is used as a view id; a missing view or a non-CheckBox makes the cast
            // throw.
            0 -> {
                val defaultValue = FellowshipRecruitingActivity.DEFAULT_VALUE
                ((target as FellowshipRecruitingActivity).refineDialog?.findViewById<View>(position) as CheckBox)
                    .performClick()
                return
            }
            1 -> {
                // Without review info, only a failure event is sent and no review flow starts.
                val defaultValue = HomeActivity.DEFAULT_VALUE
                (target as HomeActivity).reviewInfo ?: run {
                    target.analytics?.sendEvent(position, "Review_Send_Ng")
                    return
                }
                val reviewManager = target.reviewManager!!
                val reviewInfo = target.reviewInfo!!
                // Launches the review flow unless the review info marks it as a no-op
                task = if (reviewInfo.isNoOp()) {
                    Tasks.forResult<Void>(null)
                } else {
                    val intent = Intent(target, PlayCoreDialogWrapperActivity::class.java)
                    intent.putExtra("confirmation_intent", reviewInfo.pendingIntent())
                    intent.putExtra("window_flags", target.window.decorView.windowSystemUiVisibility)
                    // The receiver completes this source through the review manager's handler once
                    // the wrapper activity finishes.
                    val taskCompletionSource = TaskCompletionSource<Void>()
                    intent.putExtra(AA.XB, ReviewReceiver(reviewManager.handler as Handler, taskCompletionSource))
                    target.startActivity(intent)
                    taskCompletionSource.task
                }
                val activity = target
                // The listener runs both for the immediate no-op result and for the launched flow.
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

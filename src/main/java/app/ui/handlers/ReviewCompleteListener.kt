package app.ui.handlers

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.quanefen.sight.view.HomeActivity

/**
 * The in-app review flow ended (shown or not). A review info serves one flow only, so the home
 * screen drops it.
 */
class ReviewCompleteListener(private val activity: HomeActivity, private val position: Int) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        activity.reviewInfo = null
    }
}

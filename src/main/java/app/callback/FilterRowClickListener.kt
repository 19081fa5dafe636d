package app.callback

import android.view.View
import app.dto2.Recruitment
import com.quanefen.sight.view.FellowshipRecruitingDetailActivity

/**
 * The join confirmation's positive button: [kind] 4 joins the fellowship of [recruitment].
 */
class FilterRowClickListener(
    private val kind: Int,
    private val activity: FellowshipRecruitingDetailActivity,
    private val recruitment: Recruitment
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.presenter?.join(recruitment)
    }
}

package filter

import android.view.View
import com.quanefen.sight.view.FellowshipRecruitingActivity

/**
 * A row of the fellowship refine dialog's search target: [kind] 3 selects [row] on the recruiting
 * screen, as its radio button does.
 */
class FilterRowClickListener(
    private val kind: Int,
    private val activity: FellowshipRecruitingActivity,
    private val row: FellowshipRecruitingActivity.FilterRow
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onFilterRowClick(row)
    }
}

package unnamed

import android.view.View
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * A screen button: [kind] 17 is the refine dialog's "refine by these conditions" button. It takes
 * the dialog's keyword, target and languages as the search conditions (the activity picker sets
 * its own), turns the filter on and searches again.
 */
class ViewClickDispatcher(private val activity: FellowshipRecruitingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = activity.refineDialog ?: return
        activity.keywordInput = dialog.findViewById<TextInput>(R.id.input_keyword)
        activity.KeywordSearchWord = activity.keywordInput?.text?.toString()?.trim() ?: ""
        activity.searchKeywordIndex = activity.selectedKeywordIndex
        activity.searchLanguages = ArrayList(activity.mLanguages)
        activity.searching = true
        activity.tintFilterButton(true)
        activity.searchRecruitments()
        dialog.dismiss()
    }
}

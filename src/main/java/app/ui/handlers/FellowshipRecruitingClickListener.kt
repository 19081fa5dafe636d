/*
 * Handles two actions on the fellowship recruiting screen, chosen by the action code. Action 0
 * pastes clipboard text into the refine dialog's keyword field, and any other code toggles the
 * activity's searching flag, tints the filter button to match and reruns the search.
 */
package app.ui.handlers

import android.content.ClipboardManager
import android.view.View
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import android.content.Context

class FellowshipRecruitingClickListener(
    private val activity: FellowshipRecruitingActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Returns early when the clipboard holds no clip or its first item has no text, so
                // the field is left unchanged.
                val clip = clipboard.primaryClip ?: return
                clip.getItemAt(0) ?: return
                val pasteData = clip.getItemAt(0).text ?: return
                // The keyword field is looked up again from the refine dialog on each paste; with
                // no dialog the field becomes null and the later steps are skipped.
                activity.keywordInput =
                    activity.refineDialog?.findViewById<TextInput>(R.id.input_keyword)
                activity.keywordInput?.setText(pasteData.toString())
                val input = activity.keywordInput?.text ?: return
                // Puts the cursor after the pasted text; for a 12 character paste it lands at
                // index 12.
                activity.keywordInput?.setSelection(input.length)
            }

            else -> {
                // Both branches rerun the search, but only after the flag and tint are updated, so
                // the search sees the new state.
                if (!activity.searching) {
                    activity.searching = true
                    activity.tintFilterButton(true)
                    activity.searchRecruitments()
                } else {
                    activity.searching = false
                    activity.tintFilterButton(false)
                    activity.searchRecruitments()
                }
            }
        }
    }
}

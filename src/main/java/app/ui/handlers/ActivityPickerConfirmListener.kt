/*
 * Confirms a number picker choice: the picker's value becomes the activity's selected activity ID,
 * that activity's name is shown in the refine dialog, and the picker dialog is dismissed.
 */
package app.ui.handlers

import android.view.View
import android.widget.TextView
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ActivityPickerConfirmListener(activity: FellowshipRecruitingActivity) : View.OnClickListener {

    // メンバ変数：FellowshipRecruitingActivity
    @JvmField
    val activity: FellowshipRecruitingActivity

    /**
     * コンストラクタ

     * @param activity FellowshipRecruitingActivity
     */
    init {
        this.activity = activity
    }

    /**
     * If numberPicker is null, the selected ID falls back to 0.
     */
    override fun onClick(v: View) {
        // 選択されたアクティビティIDを保持
        activity.selectedActivityId = activity.numberPicker?.value ?: 0

        // 選択されたアクティビティを表示
        val txt = activity.refineDialog?.findViewById<View>(R.id.txt_select_activity) as TextView
        // An ID that is not a key in activityMap passes null here, so the label shows no name.
        txt.setText(activity.activityMap[activity.selectedActivityId]?.name)

        // Pickerダイアログを閉じる
        activity.pickerDialog?.dismiss()
    }
}

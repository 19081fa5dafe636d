package app.ui.handlers

import android.app.AlertDialog
import android.widget.NumberPicker
import app.key.CircleActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity

// The activity picker of the recruiting search, under the names its click listeners use.

/** The chosen activity: the search filter and the label's key follow it together. */
internal var FellowshipRecruitingActivity.selectedActivityId: Int
    get() = selectedActivity
    set(value) {
        selectedActivity = value
        selectActivityId = value
    }

internal val FellowshipRecruitingActivity.numberPicker: NumberPicker? get() = mPicker

internal val FellowshipRecruitingActivity.pickerDialog: AlertDialog? get() = mPickerDialog

internal val FellowshipRecruitingActivity.activityMap: Map<Int, CircleActivity> get() = mActivityColumns

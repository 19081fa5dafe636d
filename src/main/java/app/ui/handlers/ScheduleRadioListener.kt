/*
 * Reacts to a radio group selection on two schedule screens, and the action code decides which
 * activity type the owner is cast to. Both paths scan the group's children for the one whose id
 * equals checkedId and read its tag. Action 0 stores that tag as the repeat type. Any other action
 * writes the tag into the repeat schedule's rule and then refreshes the guide text.
 */
package app.ui.handlers

import android.widget.RadioGroup
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

class ScheduleRadioListener(
    private val owner: BaseDrawerActivity,
    private val action: Int
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (action) {
            0 -> {
                // For action 0 the owner must be a ScheduleDetailActivity, or the cast throws.
                val activity = owner as ScheduleDetailActivity
                val childCount = group.childCount
                if (0 >= childCount) return

                var i = 0
                while (true) {
                    if (group.getChildAt(i).id == checkedId) {
                        val tagValue = group.getChildAt(i).tag
                        // The scan stops at the first match. With no match, repeatType keeps its
                        // old value.
                        activity.repeatType = tagValue as Int
                        return
                    }
                    i++
                    if (i >= childCount) return
                }
            }
            else -> {
                val activity = owner as ScheduleRepeatSettingsActivity
                val childCount = group.childCount
                if (0 >= childCount) {
                    activity.updateGuideText()
                    return
                }

                var j = 0
                do {
                    if (group.getChildAt(j).id == checkedId) {
                        val schedule = activity.repeatSchedule
                        if (schedule != null) {
                            val rule = schedule.rule
                            if (rule != null) {
                                val tagValue = group.getChildAt(j).tag
                                // A non-Int tag sets the rule's value to null. A missing schedule
                                // or rule leaves everything unchanged.
                                val valueToSet = if (tagValue is Int) tagValue else null
                                rule.value = valueToSet
                            }
                        }
                    }
                    j++
                    if (j >= childCount) {
                        break
                    }
                } while (j < childCount)

                // This runs whether or not a child matched, just as it does for an empty group.
                activity.updateGuideText()
            }
        }
    }
}

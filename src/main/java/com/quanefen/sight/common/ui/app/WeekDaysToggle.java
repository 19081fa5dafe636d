/*
 * Shows a row of day-of-week toggle buttons inflated from a layout. Each button is labelled from
 * its weekday's timestamp and reports check changes through a WeekDaysToggleListener. Selection is
 * read and written as zero-based child indices in layout order. setup runs once from the
 * constructor, and the other methods rely on the dayContainer it sets.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.quanefen.sight.common.util.DateTimeUtil;
import com.quanefen.sight.common.util.ResourceHelper;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeekDaysToggle extends LinearLayout {

    public interface OnCheckChangedListener {
        /** A day button was checked or unchecked by the user. */
        void dispatchOnChecked(ToggleButton button, boolean checked);
    }

    /** The listener under the name its implementers use. */
    public interface Listener extends OnCheckChangedListener {
    }

    public final Context context;
    public LinearLayout dayContainer;
    public OnCheckChangedListener changeListener;

    public WeekDaysToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.toggle_week_days, this);
        dayContainer = (LinearLayout)getChildAt(0);
        final Calendar c = Calendar.getInstance();

        for (int i = 0 ; i < dayContainer.getChildCount() ; i++) {
            final ToggleButton btn = getDayButton(i);
            if (btn != null) {
                // Moves the one reused calendar to the weekday at index i so its timestamp can be
                // formatted with the weekly repeat format. DateTimeUtil.weekDays needs an entry
                // for each child index.
                c.set(Calendar.DAY_OF_WEEK, DateTimeUtil.weekDays[i]);

                final List<Long> lo = Collections.singletonList(c.getTimeInMillis());
                final String strOn = ResourceHelper.ResourceLookup.resolveWithDates(context, "select_schedule_repeat_weekly_format", null, lo);
                btn.setTextOn(strOn);
                // The same text is used for on and off, so toggling changes only the checked
                // state, not the label.
                btn.setTextOff(strOn);
                getDayButton(i).setOnCheckedChangeListener(new WeekDaysToggleListener(this));
            }
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, com.quanefen.sight.R.styleable.WeekDaysToggle, 0, 0);
        // Orientation comes from attribute index 0 of the WeekDaysToggle styleable and defaults to
        // VERTICAL.
        if (a == null) return;

        setOrientation(a.getInt(0, VERTICAL));
        a.recycle();
    }

    public final ToggleButton getDayButton(int i) {
        if (dayContainer == null) return null;
        // An index equal to the child count passes this check, but getChildAt then returns null,
        // so the result is still null.
        if (i > dayContainer.getChildCount()) return null;

        return (ToggleButton)dayContainer.getChildAt(i);
    }

    public List<Integer> getChecked() {
        List<Integer> ret = new ArrayList<>();
        // Indices are collected in ascending order. With buttons 1 and 3 checked, the result is
        // [1, 3].
        for (int i = 0 ; i < dayContainer.getChildCount() ; i++) {
            if (getDayButton(i).isChecked())
                ret.add(i);
        }
        return ret;
    }

    public void setChecked(int i) {
        if (i > dayContainer.getChildCount()) return;
        // Only checks this day and never clears the others, unlike the list version.
        getDayButton(i).setChecked(true);
    }

    public void setChecked(List<Integer> checked) {
        for (int i = 0 ; i < dayContainer.getChildCount() ; i++) {
            // Each button is set to whether its index appears in the list, so days not listed are
            // unchecked and indices past the last button are ignored.
            final boolean b = checked.contains(i);
            if (i > dayContainer.getChildCount()) continue;
            getDayButton(i).setChecked(b);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.changeListener = listener;
    }
}

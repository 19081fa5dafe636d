/*
 * Holds typed references to the views of the alarm setting layout, so screens can reach them
 * without findViewById. A concrete subclass such as ActivityEorzeaAlarmSettingBinding looks the
 * views up by id and passes them all to the protected constructor, which stores each one in a
 * final field. The binding has no variables, so these fields are its whole state. The static
 * inflate builds a binding for the layout, and getScrollView exposes the root under its layout
 * type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.ExpandableGridView;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_eorzea_alarm_setting: the alarm's time, base time, notice, repeat, name, sound and category rows (no variables). */
public abstract class ActivityAlarmSettingBinding extends ViewDataBinding {
    public final LinearLayout content;
    public final LinearLayout warningLayout;
    public final QUANEFENTextView warningText;
    public final SwitchCompat activeSwitch;
    public final LinearLayout timeButton;
    public final QUANEFENTextView timeText;
    public final QUANEFENTextView amPmText;
    public final LinearLayout baseTimeButtons;
    public final QUANEFENTextView etButton;
    public final QUANEFENTextView ltButton;
    public final QUANEFENTextView stButton;
    public final LinearLayout minutesBeforeButton;
    public final Spinner minutesBeforeSpinner;
    public final SwitchCompat repeatSwitch;
    public final QUANEFENTextView repeatText;
    public final EditText nameEdit;
    public final LinearLayout soundButton;
    public final QUANEFENTextView soundText;
    public final LinearLayout categoryButton;
    public final ImageView categoryIcon;
    public final QUANEFENTextView categoryText;
    public final ExpandableGridView categoryList;
    public final QUANEFENTextView saveButton;
    public final QUANEFENTextView deleteButton;
    public final TextView debugText;

    /**
     * Every argument is positional and many share a type (QUANEFENTextView, LinearLayout,
     * SwitchCompat). A subclass that passes two views in the wrong order still compiles and
     * silently swaps the fields, so the order here must match the subclass's slot numbers.
     */
    protected ActivityAlarmSettingBinding(DataBindingComponent bindingComponent, View root,
            LinearLayout content, LinearLayout warningLayout, QUANEFENTextView warningText,
            SwitchCompat activeSwitch, LinearLayout timeButton, QUANEFENTextView timeText,
            QUANEFENTextView amPmText, LinearLayout baseTimeButtons, QUANEFENTextView etButton,
            QUANEFENTextView ltButton, QUANEFENTextView stButton, LinearLayout minutesBeforeButton,
            Spinner minutesBeforeSpinner, SwitchCompat repeatSwitch, QUANEFENTextView repeatText,
            EditText nameEdit, LinearLayout soundButton, QUANEFENTextView soundText,
            LinearLayout categoryButton, ImageView categoryIcon, QUANEFENTextView categoryText,
            ExpandableGridView categoryList, QUANEFENTextView saveButton, QUANEFENTextView deleteButton,
            TextView debugText) {
        // The 0 tells ViewDataBinding there are no observable fields to watch, which matches the
        // subclass's onFieldChange that always returns false.
        super(bindingComponent, root, 0);
        this.content = content;
        this.warningLayout = warningLayout;
        this.warningText = warningText;
        this.activeSwitch = activeSwitch;
        this.timeButton = timeButton;
        this.timeText = timeText;
        this.amPmText = amPmText;
        this.baseTimeButtons = baseTimeButtons;
        this.etButton = etButton;
        this.ltButton = ltButton;
        this.stButton = stButton;
        this.minutesBeforeButton = minutesBeforeButton;
        this.minutesBeforeSpinner = minutesBeforeSpinner;
        this.repeatSwitch = repeatSwitch;
        this.repeatText = repeatText;
        this.nameEdit = nameEdit;
        this.soundButton = soundButton;
        this.soundText = soundText;
        this.categoryButton = categoryButton;
        this.categoryIcon = categoryIcon;
        this.categoryText = categoryText;
        this.categoryList = categoryList;
        this.saveButton = saveButton;
        this.deleteButton = deleteButton;
        this.debugText = debugText;
    }

    /** The layout's root, a ScrollView around the rows. */
    public ScrollView getScrollView() {
        // Throws ClassCastException if the inflated root is some other view type.
        return (ScrollView) getRoot();
    }

    /**
     * Inflates with no parent and without attaching, so the caller adds the root to a window or
     * container itself. The result is whichever binding class the data-binding mapper registers
     * for the layout, cast unchecked to this type.
     */
    public static ActivityAlarmSettingBinding inflate(LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_eorzea_alarm_setting, null, false, null);
    }
}

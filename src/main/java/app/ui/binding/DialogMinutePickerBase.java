/*
 * Holds direct references to the minute picker dialog's views: the cancel and OK buttons, the plus
 * and minus icons, the minute edit text, the number picker and the title. A subclass receives
 * these views already found in the inflated layout and passes them to the constructor. The static
 * inflate creates the binding for that layout through the data binding library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of dialog_minute_picker (no variables). */
public abstract class DialogMinutePickerBase extends ViewDataBinding {
    public final Button cancelButton;
    public final Button okButton;
    public final QUANEFENAppIcon minusButton;
    public final QUANEFENAppIcon plusButton;
    public final EditText minuteEditText;
    public final NumberPicker minutePicker;
    public final TextView titleText;

    protected DialogMinutePickerBase(DataBindingComponent bindingComponent, View root, Button cancelButton,
                                     Button okButton, QUANEFENAppIcon minusButton, QUANEFENAppIcon plusButton,
                                     EditText minuteEditText, NumberPicker minutePicker, TextView titleText) {
        // The 0 is the count of observable fields this binding registers, so no field change can
        // trigger a rebind here.
        super(bindingComponent, root, 0);
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.minuteEditText = minuteEditText;
        this.minutePicker = minutePicker;
        this.titleText = titleText;
    }

    /**
     * Inflates dialog_minute_picker using root's layout params; with attachToRoot false the new
     * view is not added to root, and the caller must add it.
     */
    public static DialogMinutePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_minute_picker, root, attachToRoot, null);
    }
}

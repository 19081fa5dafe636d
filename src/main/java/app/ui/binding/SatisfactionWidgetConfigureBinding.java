package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/** Binding of activity_widget_configure: the widget's title, setup, error and character panels and its options (no variables). */
public abstract class SatisfactionWidgetConfigureBinding extends ViewDataBinding {
    public final LinearLayout content;
    public final QUANEFENTextView titleView;
    public final QUANEFENTextView descriptionView;
    public final LinearLayout setupPanel;
    public final Button setupButton;
    public final LinearLayout errorPanel;
    public final LinearLayout spinnerPanel;
    public final Spinner spinner;
    public final Button chooseButton;
    public final CheckBox highlightCheck;
    public final LinearLayout nameButton;
    public final QUANEFENTextView nameText;
    public final CheckBox compactCheck;
    public final Button settingsButton;
    public final Button actionButton;
    public final Button secondaryButton;

    protected SatisfactionWidgetConfigureBinding(DataBindingComponent bindingComponent, View root, LinearLayout content, QUANEFENTextView titleView, QUANEFENTextView descriptionView, LinearLayout setupPanel, Button setupButton, LinearLayout errorPanel, LinearLayout spinnerPanel, Spinner spinner, Button chooseButton, CheckBox highlightCheck, LinearLayout nameButton, QUANEFENTextView nameText, CheckBox compactCheck, Button settingsButton, Button actionButton, Button secondaryButton) {
        super(bindingComponent, root, 0);
        this.content = content;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.setupPanel = setupPanel;
        this.setupButton = setupButton;
        this.errorPanel = errorPanel;
        this.spinnerPanel = spinnerPanel;
        this.spinner = spinner;
        this.chooseButton = chooseButton;
        this.highlightCheck = highlightCheck;
        this.nameButton = nameButton;
        this.nameText = nameText;
        this.compactCheck = compactCheck;
        this.settingsButton = settingsButton;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
    }
}

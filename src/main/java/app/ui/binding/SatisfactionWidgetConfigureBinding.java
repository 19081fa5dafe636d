/*
 * Holds the views of the widget configuration layout, as public final fields that the screens
 * sharing it read directly. The subclass constructor passes each view in, and this constructor
 * only stores them. It has no variables and observes no fields, so nothing here redraws the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/** Binding of activity_widget_configure, shared by the widget configuration activities: title, setup, error and character panels, options, size preview pager and the widget-specific rows (no variables). */
public abstract class SatisfactionWidgetConfigureBinding extends ViewDataBinding {
    public final LinearLayout content;
    public final LinearLayout headerLayout;
    public final QUANEFENTextView headerText;
    public final QUANEFENTextView titleView;
    public final QUANEFENTextView descriptionView;
    public final LinearLayout setupPanel;
    public final Button setupButton;
    public final LinearLayout errorPanel;
    public final LinearLayout spinnerPanel;
    /**
     * Sits in spinnerPanel; sizeSpinner further down has the same type, so the two are easy to
     * swap.
     */
    public final Spinner spinner;
    public final Button chooseButton;
    public final LinearLayout contentLayout;
    /**
     * The pager, tabLayout and sizeSpinner are only stored here, and no link between them is made
     * in this class.
     */
    public final ViewPager2 viewPager;
    public final TabLayout tabLayout;
    public final Spinner sizeSpinner;
    public final QUANEFENTextView warningView;
    public final LinearLayout contentView;
    public final QUANEFENTextView scripName;
    public final QUANEFENTextView changeButton;
    public final QUANEFENAppIcon emptyIcon;
    /**
     * One of two CheckBox fields, with compactCheck; they differ only by name and position.
     */
    public final CheckBox highlightCheck;
    public final LinearLayout nameButton;
    public final QUANEFENTextView nameText;
    public final CheckBox compactCheck;
    /**
     * The last four fields are all Buttons, so their order in the constructor is the only thing
     * telling them apart.
     */
    public final Button saveButton;
    public final Button settingsButton;
    public final Button actionButton;
    public final Button secondaryButton;

    /**
     * Takes the views in field order with no null check. Two views of the same type passed in
     * swapped order still compile and land in the wrong fields.
     */
    protected SatisfactionWidgetConfigureBinding(DataBindingComponent bindingComponent, View root,
            LinearLayout content, LinearLayout headerLayout, QUANEFENTextView headerText,
            QUANEFENTextView titleView, QUANEFENTextView descriptionView, LinearLayout setupPanel,
            Button setupButton, LinearLayout errorPanel, LinearLayout spinnerPanel, Spinner spinner,
            Button chooseButton, LinearLayout contentLayout, ViewPager2 viewPager, TabLayout tabLayout,
            Spinner sizeSpinner, QUANEFENTextView warningView, LinearLayout contentView,
            QUANEFENTextView scripName, QUANEFENTextView changeButton, QUANEFENAppIcon emptyIcon,
            CheckBox highlightCheck, LinearLayout nameButton, QUANEFENTextView nameText, CheckBox compactCheck,
            Button saveButton, Button settingsButton, Button actionButton, Button secondaryButton) {
        // A local field count of 0 means no observable objects are tracked, which matches the
        // layout having no variables.
        super(bindingComponent, root, 0);
        this.content = content;
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.setupPanel = setupPanel;
        this.setupButton = setupButton;
        this.errorPanel = errorPanel;
        this.spinnerPanel = spinnerPanel;
        this.spinner = spinner;
        this.chooseButton = chooseButton;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.sizeSpinner = sizeSpinner;
        this.warningView = warningView;
        this.contentView = contentView;
        this.scripName = scripName;
        this.changeButton = changeButton;
        this.emptyIcon = emptyIcon;
        this.highlightCheck = highlightCheck;
        this.nameButton = nameButton;
        this.nameText = nameText;
        this.compactCheck = compactCheck;
        this.saveButton = saveButton;
        this.settingsButton = settingsButton;
        this.actionButton = actionButton;
        this.secondaryButton = secondaryButton;
    }
}

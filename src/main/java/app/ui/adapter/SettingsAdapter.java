/*
 * Shows a list of SettingOption rows in a RecyclerView for a single-choice dialog and applies the
 * choice to the activity that opened it. Each bind checks a row's radio when its option id equals
 * selected's id. A click dismisses the dialog held in the callbacks' extra and writes the option
 * id into the owning activity's settings.language. It then refreshes that activity's language
 * label.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quanefen.callbacks.ViewCallbacks;
import app.ui.handlers.StringMatchPredicate;

import com.quanefen.sight.view.NewsNotificationSettingActivity;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import java.util.ArrayList;
import java.util.List;

import app.util.CollectionUtil;

/**
 * Adapter for a single-choice setting dialog.
 */
public final class SettingsAdapter extends ItemListAdapter {
    
    /**
     * Used only to inflate the row layout in onCreateViewHolder.
     */
    public final Context context;
    public List<SettingOption> items = new ArrayList<>();
    /**
     * Matched by id, not by reference. While null, no row's radio is checked.
     */
    public SettingOption selected;
    /**
     * Row clicks do nothing while this is null. At click time its owner is cast to the settings
     * activity and its extra to the dialog.
     */
    public final SettingListener listener;

    /**
     * Custom listener for row item selection.
     */
    public interface SettingListener {
    }

    /**
     * A selectable option with its id and label.
     */
    public static final class SettingOption {
        /**
         * Compared with selected's id when binding, and stored as the language setting when the
         * row is clicked.
         */
        public final String id;
        public final String label;

        public SettingOption(String id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * Internal class holding view elements.
     */
    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Click target for the whole row, so tapping the label or the radio selects it.
         */
        public final LinearLayout container;
        public final RadioButton radio;
        public final TextView label;

        public SettingViewHolder(View view) {
          super(view);
          container = (LinearLayout) view.findViewById(R.id.view_setting);
          radio = (RadioButton) view.findViewById(R.id.btn_selected);
          label = (TextView) view.findViewById(R.id.txt_label);
        }
    }

    /**
     * Initialize all row items and values.
     */
    public SettingsAdapter(Context context, ArrayList list, ViewCallbacks listener) {
        // Rows are bound from the base class's entries, which hold the list passed in. items holds
        // the same list.
        super(list);
        this.context = context;
        this.items = list;
        this.listener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SettingViewHolder viewHolder2 = (SettingViewHolder) viewHolder;
        final SettingOption option = (SettingOption) getItems().get(position);
        boolean isSelected = false;
        
        // A null option or a null selected both leave the radio unchecked.
        if (option != null && selected != null && option.id.equals(selected.id)) {
        	isSelected = true;
        }
        
        // Set on every bind, including to false, because recycled holders keep the checked state
        // of the row they showed before.
        viewHolder2.radio.setChecked(isSelected);
        viewHolder2.label.setText(option.label);
        
        // Replaced on each bind so the click applies the option of the row now shown, not one from
        // an earlier bind of this holder.
        viewHolder2.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingListener listener1 = listener;
                if (listener1 == null) {
                    return;
                }
                ViewCallbacks viewCallbacks = (ViewCallbacks) listener1;
                NewsNotificationSettingActivity notifSetting = (NewsNotificationSettingActivity) viewCallbacks.owner;
                Dialog dialog = (AlertDialog) viewCallbacks.extra;
                int defaultSetting = NewsNotificationSettingActivity.DEFAULT_SETTING;
                dialog.dismiss();
                // The activity's setting is changed in place, before the label lookup below.
                notifSetting.settings.language = option.id;
                NewsSettingAdapter.SettingOption language = CollectionUtil.findFirst(notifSetting.languageOptions, new StringMatchPredicate(notifSetting, 0));
                // If no language option matches, the setting stays changed but the visible label
                // keeps its old text.
                if (language == null) {
                    return;
                }
                // The text comes from the activity's languageOptions, not from this row's own
                // label.
                notifSetting.languageText.setText(language.label);
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_dialog_setting, parent, false);
        SettingViewHolder viewHolder = new SettingViewHolder(view);
        return viewHolder;
    }
}

/*
 * Screen for choosing the news notification language and turning five notification types on or
 * off. onCreate builds the language list and a dialog picker, wires each switch to a listener,
 * shows any stored settings through applySettings, then sends a load request through the
 * presenter. settings holds a map from type keys 1 to 5 to Boolean flags; toggleSetting flips
 * these flags and applySettings copies them into the switches. Closing goes through finish, which
 * always reports RESULT_OK.
 */
package com.quanefen.sight.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.LanguageItemListener;

import app.ui.handlers.ActionClickListener;
import app.ui.handlers.CheckedChangeHandler;
import app.ui.handlers.NewsNotificationFirstSwitchListener;
import app.ui.handlers.NewsNotificationSecondSwitchListener;
import app.ui.handlers.StringMatchPredicate;

import app.ui.adapter.NewsSettingAdapter;

import com.quanefen.sight.common.ui.app.SightSwitch;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import app.dto2.ScheduleAlarmData;

import state.SettingsState;

import java.util.ArrayList;
import java.util.Map;

import app.request.RequestManager;

import app.presenter.NewsSettingLoadHandler;
import app.presenter.NewsSettingPresenter;
import app.presenter.NewsSettingViewCallback;

import listener.OnReadyListener;

import app.db.repo.NewsNotificationSettings;

import app.common.data.SightRepository;

import unnamed.ActionCallback;

import app.util.CollectionUtil;

public class NewsNotificationSettingActivity extends BaseDrawerActivity implements OnReadyListener {

    public static final int DEFAULT_SETTING = 0;

    public NewsSettingPresenter presenter;

    /**
     * Assigned only by applySettings; toggleSetting and applySettings both use its states map, so
     * it must be set before any toggle.
     */
    public SettingsState settings;

    /**
     * Filled in onCreate with five entries in this order: Japanese, North American English,
     * European English, German and French. The dialog adapter and applySettings both search this
     * same list.
     */
    public ArrayList<NewsSettingAdapter.SettingOption> languageOptions;

    public TextView languageText;

    public SightSwitch topicsSwitch;

    public SightSwitch noticesSwitch;

    public SightSwitch maintenanceSwitch;

    public SightSwitch updatesSwitch;

    public SightSwitch statusSwitch;

    @Override
    public final void onReady() {
        finish();
        applyTransition(R.anim.hold, R.anim.slide_to_right);
    }

    @Override
    public final void finish() {
        // Sets the result before super.finish, so the caller receives RESULT_OK with an empty
        // intent each time this method closes the screen.
        setResult(Activity.RESULT_OK, new Intent());
        super.finish();
    }

    // Flips the stored flag; a key without a value becomes false.
    public final void toggleSetting(int key) {
        ((Map) settings.states).put(key, Boolean.FALSE.equals(((Map) settings.states).get(key)));
    }

    // The switch listeners' name for toggleSetting.
    public final void onNotificationTypeToggled(int key) {
        toggleSetting(key);
    }

    /**
     * Searches languageOptions with a StringMatchPredicate built for selection 0 and shows the
     * label of the first match; when nothing matches, the language text is left unchanged.
     */
    public final void applySettings(SettingsState settings) {
        this.settings = settings;
        int languageSelection = 0;
        NewsSettingAdapter.SettingOption match = (NewsSettingAdapter.SettingOption) CollectionUtil.findFirst(
            languageOptions, new StringMatchPredicate(this, languageSelection));
        if (match != null) {
            languageText.setText(match.label);
        }
        // Switch keys are topics 1, notices 2, maintenance 3, updates 4 and status 5. A missing or
        // false entry leaves the switch unchecked, since only Boolean.TRUE passes.
        topicsSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.states).get(1)));
        noticesSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.states).get(2)));
        maintenanceSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.states).get(3)));
        updatesSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.states).get(4)));
        statusSwitch.setChecked(Boolean.TRUE.equals(((Map) this.settings.states).get(5)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_notification_setting);
        this.languageOptions = new ArrayList<>();
        languageOptions.add(new NewsSettingAdapter.SettingOption(
            SightRepository.INSTANCE.getZoneName("OPTION_NOTIFICATION_LANGUAGE_JP"),
            getString(R.string.h225_setting_language_japanese)));
        languageOptions.add(new NewsSettingAdapter.SettingOption(
            SightRepository.INSTANCE.getZoneName("OPTION_NOTIFICATION_LANGUAGE_NA"),
            getString(R.string.h225_setting_language_english_na)));
        languageOptions.add(new NewsSettingAdapter.SettingOption(
            SightRepository.INSTANCE.getZoneName("OPTION_NOTIFICATION_LANGUAGE_EU"),
            getString(R.string.h225_setting_language_english_eu)));
        languageOptions.add(new NewsSettingAdapter.SettingOption(
            SightRepository.INSTANCE.getZoneName("OPTION_NOTIFICATION_LANGUAGE_DE"),
            getString(R.string.h225_setting_language_german)));
        languageOptions.add(new NewsSettingAdapter.SettingOption(
            SightRepository.INSTANCE.getZoneName("OPTION_NOTIFICATION_LANGUAGE_FR"),
            getString(R.string.h225_setting_language_french)));
        languageText = findViewById(R.id.txt_language);
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_setting, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        Dialog dialog = builder.create();
        // getWindow may return null, so the transparent background is set only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        }
        TextView dialogTitle = layout.findViewById(R.id.txt_title);
        dialogTitle.setText(getText(R.string.h225_setting_language));
        RecyclerView settingRecycler = layout.findViewById(R.id.recycler_setting);
        settingRecycler.setNestedScrollingEnabled(false);
        settingRecycler.setLayoutManager(new LinearLayoutManager(
            this, RecyclerView.VERTICAL, false));
        NewsSettingAdapter settingAdapter = new NewsSettingAdapter(this, languageOptions,
            new LanguageItemListener(6, this, dialog));
        settingRecycler.setAdapter(settingAdapter);
        LinearLayout languageLayout = findViewById(R.id.selector_language);
        languageLayout.setOnClickListener(new ActionClickListener(0b10, this, settingAdapter, dialog));
        // Each switch gets initialize() before its listener is attached, and every listener is
        // given this activity.
        topicsSwitch = findViewById(R.id.switch_topics);
        topicsSwitch.initialize();
        topicsSwitch.setOnCheckedChangeListener(new NewsNotificationFirstSwitchListener(this, 0));
        noticesSwitch = findViewById(R.id.switch_notices);
        noticesSwitch.initialize();
        noticesSwitch.setOnCheckedChangeListener(new NewsNotificationSecondSwitchListener(this, 0));
        maintenanceSwitch = findViewById(R.id.switch_maintenance);
        maintenanceSwitch.initialize();
        maintenanceSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0b10));
        updatesSwitch = findViewById(R.id.switch_updates);
        updatesSwitch.initialize();
        updatesSwitch.setOnCheckedChangeListener(new NewsNotificationFirstSwitchListener(this, 1));
        statusSwitch = findViewById(R.id.switch_status);
        statusSwitch.initialize();
        statusSwitch.setOnCheckedChangeListener(new NewsNotificationSecondSwitchListener(this, 1));
        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new ActionCallback(this, 28));
        setTitleRes(R.string.h225_title);
        // Created before the request below, which passes it into both the load handler and the
        // view callback.
        presenter = new NewsSettingPresenter(this, this);
        // Stored settings are applied only when they exist and hold at least one item; otherwise
        // the switches keep their layout state until something else calls applySettings.
        ScheduleAlarmData current = NewsNotificationSettings.loadSettings();
        if (current != null && !current.items.isEmpty()) {
            applySettings(new SettingsState(NewsNotificationSettings.loadSettings()));
        }
        showMessageRes(-1, false);
        // Sent last, after every view field and the presenter are assigned, so anything the
        // handlers reach through the presenter is already set up.
        RequestManager.Companion.getInstance().request(
            new NewsSettingLoadHandler(presenter),
            null, new NewsSettingViewCallback(presenter), false);
    }
}

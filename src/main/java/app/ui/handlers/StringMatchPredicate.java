/*
 * Casts each item to NewsSettingAdapter.SettingOption and compares its key with
 * activity.settings.language using equals. The language is read on every call, so later changes to
 * it are seen.
 */
package app.ui.handlers;

import app.ui.adapter.NewsSettingAdapter;
import filter.EntryMatcher;

import com.quanefen.sight.view.NewsNotificationSettingActivity;

/**
 * Matches an option whose key equals the activity's chosen language. Both modes behave the
 * same.
 */
public final class StringMatchPredicate implements EntryMatcher {
    public final int mode;
    public final NewsNotificationSettingActivity activity;

    public StringMatchPredicate(NewsNotificationSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean matches(Object item) {
        switch (mode) {
            case 0:
                // An item that is not a SettingOption throws ClassCastException, and a null key
                // throws NullPointerException, while a null language gives false.
                return ((NewsSettingAdapter.SettingOption) item).key.equals(activity.settings.language);
            default:
                return ((NewsSettingAdapter.SettingOption) item).key.equals(activity.settings.language);
        }
    }
}

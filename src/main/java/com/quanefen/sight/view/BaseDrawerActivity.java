/*
 * A base activity that builds the app's custom action bar, search bar, optional side drawer and
 * overlay views, and gives subclasses helpers to show or hide them. onCreate applies transitions
 * and the user's skin theme and inflates the action bar. It also shows a short transparent dialog,
 * and it sends the user back to the splash screen when the application was never marked ready.
 * setContentView and setContentViewWithDrawer bind the shared views by id, and the show/hide
 * helpers return early when a layout lacks them. onPrepareOptionsMenu builds the action, search
 * and drawer items from flags that subclasses set beforehand. onDestroy releases the web helper,
 * cancels running tasks and dismisses leftover dialogs.
 */
package com.quanefen.sight.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.model.AnnounceMessage;
import app.model.Banner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;


import androidx.activity.result.contract.ActivityResultContracts;

import app.common.data.SightRepository;

import animation.ActionCallback;
import animation.ErrorHandler;

import app.ui.handlers.ActivityResultHandler;
import app.ui.handlers.DrawerToggleClickListener;
import app.ui.handlers.FirstActionClickListener;
import app.ui.handlers.OverlayDialogRunnable;
import handlers.RequestRunnable;
import app.ui.handlers.SecondActionClickListener;
import app.ui.handlers.WebViewDialog;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import app.menu.ConfirmDialog;
import app.menu.OgMetadataLoader;
import app.menu.LinkPreviewView;


import app.ui.SalesHistoryState;

import app.chat.message.AppDatabase;
import app.chat.message.CoroutineTask;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.ui.app.Announce;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.Warning;
import com.quanefen.sight.common.util.ResourceHelper;
import com.quanefen.sight.common.util.SettingUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.regex.Pattern;

/**
 * Most state is in public fields and flags that subclasses set before the menu is prepared. Many
 * helpers post their work through runOnUiThread, so they can be called from a background thread.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity {
    public static final int NONE;

    /**
     * Looked up from the custom action bar layout in onCreate, together with titleImage, titleText
     * and titleView.
     */
    public ImageView titleCircleImage;

    public TextView titleText;

    /**
     * dismissProgressDialog and onDestroy both dismiss this dialog and set it to null, so a second
     * call finds nothing to dismiss.
     */
    public Dialog progressDialog;

    /**
     * A transparent dialog that cannot be cancelled, shown in onCreate for 500 ms. The delayed
     * runnable and onDestroy both dismiss it and set it to null, and each checks for null first.
     */
    public Dialog splashDialog;

    /**
     * Created on first use by getWebHelper and kept for reuse; onDestroy releases it and destroys
     * its WebView.
     */
    public WebViewDialog webHelper;

    /**
     * Set by setupDrawer and null until then, so setEndDrawerOpen does nothing before that call.
     */
    public DrawerLayout drawerLayout;

    /**
     * Looked up again on each onPrepareOptionsMenu; setMenuItemVisible changes it right away when
     * it exists.
     */
    public MenuItem actionMenuItem;

    public MenuItem searchMenuItem;

    /**
     * expandSearch puts this back into the search view when it is non-empty; hideSearchBar resets
     * it to defaultQuery once the bar has slid out.
     */
    public String lastQuery;

    /**
     * setupSearchMenu hands this to the SearchView, so it must be set before the menu is prepared.
     */
    public SearchView.OnQueryTextListener queryTextListener;

    public String searchHint;

    /**
     * Inflated once in onCreate without a parent; expandSearch adds it to actionBarContainer and
     * hideSearchBar removes it.
     */
    public LinearLayout searchBar;

    /**
     * Attached to the action menu item on the next onPrepareOptionsMenu after setActionView.
     */
    public View actionView;

    /**
     * The most recent link preview; openLink dismisses its dialog before making a new one.
     */
    public LinkPreviewView linkLoader;

    public RelativeLayout actionBarLayout;

    public Announce announceView;

    /**
     * When present, onDestroy walks its tasks list and cancels the running ones.
     */
    public SalesHistoryState dataManager;

    /**
     * Like contentView, loadingView, announceView and warningView, this is bound by bindViews
     * after the layout is set. It stays null when the layout has no such id.
     */
    public View progressBar;

    public Warning warningView;

    public View contentView;

    public View loadingView;

    /**
     * Found through getIdentifier by the resource name "action_bar_container", because the id is
     * looked up by name at run time.
     */
    public FrameLayout actionBarContainer;

    /**
     * setNavButtonsVisible shows exactly one of previousButton and closeButton.
     */
    public QUANEFENAppIcon previousButton;

    public QUANEFENAppIcon closeButton;

    public LinearLayout titleView;

    public ImageView titleImage;

    public boolean backEnabled = true;

    /**
     * Null until registerResultCallback; each call to that method replaces it with a newly
     * registered launcher.
     */
    public ActivityResultLauncher<Intent> activityLauncher = null;

    public String defaultQuery = "";

    /**
     * showError and showErrorMessage pass this to ErrorHandler, while showErrorWithFlag takes its
     * own value.
     */
    public boolean showDetails = true;

    /**
     * Set to true at the end of setupDrawer. From then on the drawer menu item is visible, and the
     * menu callbacks return true even with no action view or search.
     */
    public boolean drawerReady = false;

    /**
     * Read only inside setupDrawer to pick the lock mode, so a later change has no effect until
     * setupDrawer runs again.
     */
    public boolean drawerEnabled = true;

    /**
     * When false, setupSearchMenu hides the search item and wires no listeners.
     */
    public boolean searchEnabled = false;

    public boolean searchVisible = true;

    /**
     * Stops expandSearch from adding the bar twice. It is cleared only when the hide animation
     * ends, so a tap during the slide-out is ignored.
     */
    public boolean searchExpanded = false;

    /**
     * Checked inside the search icon's click listener, so it can be changed after the menu is
     * built.
     */
    public boolean searchClickable = true;

    public boolean actionViewEnabled = false;

    public boolean menuVisible = true;

    /**
     * When false, onCreate applies the skin chosen in settings; when true, it applies the
     * Param00_App style.
     */
    public boolean themeApplied = false;

    static {
        NONE = 0;
    }

    /**
     * Receives the Intent returned by an activity started through activityLauncher, passed on by
     * ActivityResultHandler.
     */
    public interface IntentCallback {

        void onResult(Intent intent);

    }

    /**
     * Decides whether a URL opens in the app or in an outside browser. A match with the portal
     * pattern reads internal_link_setting, and any other URL reads external_link_setting; both
     * default to true. When the setting allows the app, the URL is shown in a LinkPreviewView
     * dialog whose page metadata loads in the background.
     */
    public void openLink(String url) {
        // The pattern is anchored at both ends. It accepts http or https, the portal host with any
        // subdomains, and an optional path, so a URL that only contains the host somewhere else
        // counts as external.
        boolean internal = Pattern.compile("^http(s)?://((.*)\\.)?portal.example(/(.*))?$").matcher(url).find();
        boolean inApp = internal
                ? SettingUtil.getBoolean("internal_link_setting", true)
                : SettingUtil.getBoolean("external_link_setting", true);
        // links the settings don't allow to open in the app go to an external browser
        if (!inApp) {
            startChooserIntent(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return;
        }

        // Only one preview dialog stays on screen, because the previous one is dismissed when it
        // is still showing.
        LinkPreviewView current = linkLoader;
        if (current != null) {
            ConfirmDialog currentDialog = current.getDialog();
            if (currentDialog != null && currentDialog.isShowing()) {
                ConfirmDialog openDialog = linkLoader.getDialog();
                if (openDialog != null) openDialog.dismiss();
            }
        }

        // linkLoader is reassigned before the dialog check, so it points at the new preview even
        // when that preview has no dialog.
        LinkPreviewView preview = new LinkPreviewView(this, url, internal);
        linkLoader = preview;
        ConfirmDialog dialog = preview.getDialog();
        // Without a dialog nothing is shown and no metadata is fetched.
        if (dialog == null) return;

        dialog.show();
        // The metadata fetch starts only after the dialog is showing; OgMetadataLoader is given
        // the preview so it can fill it in.
        new CoroutineTask<>(new OgMetadataLoader(preview)).execute();
    }

    /**
     * The dialog work is done by OverlayDialogRunnable on the UI thread; setSpinnerVisible calls
     * this with -1 as the message id.
     */
    public final void showMessageRes(int messageId, boolean show) {
        runOnUiThread(new OverlayDialogRunnable(this, show, messageId));
    }

    public final void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Dialog dialog = progressDialog;
                if (dialog == null) return;

                dialog.dismiss();
                progressDialog = null;
            }
        });
    }

    /**
     * The view is set to GONE only when the fade ends. Without that, the view would show again
     * once the animation finished. The listener is attached after startAnimation, which still
     * works because the animation begins on the next draw.
     */
    public void hideLoadingView() {
        View v = loadingView;
        if (v == null) return;

        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out);
        loadingView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public final void onAnimationStart(Animation p1) {}
            @Override public final void onAnimationRepeat(Animation p1) {}
            @Override public final void onAnimationEnd(Animation p1) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the banner without clearing its content; showWarningWithDetails fills it again before
     * making it visible.
     */
    public void hideWarning() {
        View v = warningView;
        if (v == null) return;

        v.setVisibility(View.GONE);
    }

    /**
     * showProgressBar and showContent are a mirrored pair: progressBar and contentView always get
     * opposite visibility, and each view is null-checked on its own.
     */
    public final void showProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                View progress = progressBar;
                if (progress != null) progress.setVisibility(View.VISIBLE);

                View content = contentView;
                if (content == null) return;

                content.setVisibility(View.GONE);
            }
        });
    }

    public final void showContent() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                View progress = progressBar;
                if (progress != null) progress.setVisibility(View.GONE);

                View content = contentView;
                if (content == null) return;

                content.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns before the repository lookup when the layout has no announce view. The found data
     * and the extra strings go to the view together.
     */
    public final void showAnnouncementByKey(String name, List<String> additional) {
        Announce announceBar = announceView;
        if (announceBar == null) return;

        AnnounceMessage data = SightRepository.INSTANCE.findSubpageByName(name);
        announceView.applyAnnouncement(data, additional);
    }

    public final void showAnnouncementById(int id, List<String> additional) {
        Announce announceBar = announceView;
        if (announceBar == null) return;

        AnnounceMessage data = SightRepository.INSTANCE.findSubpage(id);
        announceView.applyAnnouncement(data, additional);
    }

    /**
     * showDetails is read when the runnable runs, not when this method is called, so a change made
     * in between still applies.
     */
    public void showError(final Throwable exception, final ActionCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                boolean show = showDetails;
                ErrorHandler.handleError(BaseDrawerActivity.this, exception, callback, show);
            }
        });
    }

    public final void showErrorMessage(final Throwable error) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                boolean show = showDetails;
                ErrorHandler.handleError(BaseDrawerActivity.this, error, null, show);
            }
        });
    }

    /**
     * details is unboxed inside the runnable, so it must not be null.
     */
    public final void showErrorWithFlag(final Throwable error, final ActionCallback callback, final Boolean details) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                boolean show = details.booleanValue();
                ErrorHandler.handleError(BaseDrawerActivity.this, error, callback, show);
            }
        });
    }

    /**
     * The item shows only when search is both enabled and visible. Listeners are wired only when
     * enabled. This needs searchBar from onCreate, and the search item's action view must be an
     * QUANEFENAppIcon.
     */
    public final void setupSearchMenu(Menu menu) {
        // The options menu must contain R.id.search; its visibility needs both searchEnabled and
        // searchVisible.
        searchMenuItem = menu.findItem(R.id.search);
        boolean enableSearch = searchEnabled;
        boolean showSearch = searchVisible;
        searchMenuItem.setVisible(enableSearch && showSearch);

        if (!searchEnabled) return;

        // The search item's action view is cast to QUANEFENAppIcon and given the search glyph.
        QUANEFENAppIcon searchIcon = (QUANEFENAppIcon) searchMenuItem.getActionView();
        searchIcon.setText(R.string.ICON_app_navi_search);
        SearchManager smanager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView search = (SearchView) searchBar.findViewById(R.id.search_view);

        if (searchHint != null) search.setQueryHint(searchHint);
        // The searchable configuration comes from this activity's own component name.
        search.setSearchableInfo(smanager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(queryTextListener);

        // A click opens the bar only while searchClickable is true; expandSearch ignores the click
        // when the bar is already open.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p1) {
                if (!searchClickable) return;

                expandSearch(search);
            }});

        QUANEFENAppIcon cancel = (QUANEFENAppIcon) searchBar.findViewById(R.id.icon_search_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View p1) {
                hideSearchBar(search);
            }});

        bindSearchOverlay(search);
    }

    /**
     * Shows the message through ErrorHandler's tagged dialog, passing null as the third argument
     * and the callback as the fourth.
     */
    public final void showInfo(final String message, final ActionCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ErrorHandler.showErrorDialogForTag(BaseDrawerActivity.this, message, null, callback);
            }
        });
    }

    /**
     * The same as showWarningWithDetails with no details map.
     */
    public void showWarning(String type, View.OnClickListener clickHandler) {
        showWarningWithDetails(type, null, clickHandler);
    }

    /**
     * Nothing is shown when the layout has no warning view or the repository has no banner for the
     * type. The view becomes visible only after the banner data has been applied.
     */
    public void showWarningWithDetails(String type, Map<String, List<String>> details, View.OnClickListener clickHandler) {
        Warning warnings = warningView;
        if (warnings == null) return;

        Banner data = SightRepository.INSTANCE.findBanner(type);
        if (data == null) return;

        warningView.showWarning(data, details, clickHandler);
        warningView.setVisibility(View.VISIBLE);
    }

    /**
     * titleText is bound in onCreate, so the title setters work any time after that.
     */
    public final void setTitleRes(final int title) {
        titleText.setText(title);
    }

    public final void setTitleText(final String title) {
        titleText.setText(title);
    }

    public final void setTitleClickListener(final View.OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    /**
     * Passing true shows the close button and hides previous; passing false does the reverse.
     */
    public final void setNavButtonsVisible(final boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
        previousButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Made on first use with an empty second argument and kept until onDestroy.
     */
    public final WebViewDialog getWebHelper() {
        if (webHelper != null) return webHelper;

        webHelper = new WebViewDialog(this, "");
        return webHelper;
    }

    /**
     * On API 34 and above applyTransition does nothing, and the close transition registered in
     * onCreate is used instead.
     */
    public void finishWithAnimation() {
        finish();
        applyTransition(R.anim.hold, R.anim.slide_to_right);
    }

    /**
     * The default back action finishes with the slide animation; subclasses can override it.
     */
    public void navigateBack() {
        finishWithAnimation();
    }

    /**
     * Does nothing when the layout has no search_overlay. Otherwise taps on the overlay and focus
     * changes of the search text are wired to the given SearchView.
     */
    public void bindSearchOverlay(SearchView search) {
        View overlay = findViewById(R.id.search_overlay);
        if (overlay == null) return;

        overlay.setOnClickListener(new SearchOverlayClickListener(search));
        TextView searchTextView = (TextView) search.findViewById(R.id.search_src_text);
        searchTextView.setOnFocusChangeListener(new SearchFocusChangeListener(overlay));
    }

    /**
     * Removing the view before adding it means it is never added twice, which would throw because
     * a view can have only one parent. It also ends up last, on top, in the container. Removing a
     * view that is not a child does nothing.
     */
    public void showCustomView(View v) {
        actionBarContainer.removeView(v);
        actionBarContainer.addView(v);

        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_from_top);
        anim.setStartOffset(0);
        v.startAnimation(anim);
    }

    /**
     * The view is removed from the container only when the slide_to_top animation ends, so it
     * stays visible while it slides out.
     */
    public void hideCustomView(final View view) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_to_top);
        anim.setStartOffset(0);
        view.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public final void onAnimationStart(Animation p1) {}
            @Override public final void onAnimationRepeat(Animation p1) {}
            @Override
            public final void onAnimationEnd(Animation p1) {
                actionBarContainer.removeView(view);
            }});
    }

    /**
     * Takes effect the next time onPrepareOptionsMenu runs, which attaches the view to the action
     * item.
     */
    public final void setActionView(View v) {
        actionView = v;
        actionViewEnabled = true;
    }

    public final void configureActionBar() {
        ActionBar config = getSupportActionBar();
        config.setDefaultDisplayHomeAsUpEnabled(false);
    }

    public DrawerLayout inflateDrawerLayout(int resId) {
        return (DrawerLayout) getLayoutInflater().inflate(resId, null);
    }

    public final void runRequest(String method, HashMap params, final ActionCallback callback) {
        runOnUiThread(new RequestRunnable(this, method, params, callback));
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so this
     * belongs in or before onCreate. Each call replaces activityLauncher.
     */
    public void registerResultCallback(IntentCallback callback) {
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(callback, 1));
    }

    /**
     * The choice is kept in menuVisible so the next onPrepareOptionsMenu applies it too, and it is
     * applied at once when the item already exists.
     */
    public final void setMenuItemVisible(boolean visible) {
        menuVisible = visible;
        MenuItem detailItem = actionMenuItem;
        if (detailItem == null) return;

        detailItem.setVisible(visible);
    }

    /**
     * Does nothing before setupDrawer has set drawerLayout; animate is passed straight to
     * closeDrawer.
     */
    public final void setEndDrawerOpen(boolean animate) {
        DrawerLayout layout = drawerLayout;
        if (layout == null) return;

        layout.closeDrawer(8388613, animate);
    }

    public void setSpinnerVisible(final boolean show) {
        showMessageRes(-1, show);
    }

    /**
     * Only on API 34 and above; older versions rely on applyTransition and applyExitAnimation
     * instead.
     */
    public final void applyOpenTransition(int animRes) {
        if (Build.VERSION.SDK_INT < 34) return;

        overrideActivityTransition(1, R.anim.hold, animRes);
    }

    public final void applyCloseTransition(int animRes) {
        if (Build.VERSION.SDK_INT < 34) return;

        overrideActivityTransition(0, animRes, R.anim.hold);
    }

    public final void applyTransition(int enterAnim, int exitAnim) {
        // replaced by overrideActivityTransition from API 34
        if (Build.VERSION.SDK_INT >= 34) return;

        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Below API 34 only; the outgoing screen holds still while the new one animates in.
     */
    public final void applyExitAnimation(int enterAnim) {
        if (Build.VERSION.SDK_INT >= 34) return;

        overridePendingTransition(enterAnim, R.anim.hold);
    }

    /**
     * The chooser has no title. When nothing can handle it, a toast is shown instead of starting
     * an activity that cannot be resolved, which would throw ActivityNotFoundException.
     */
    public final void startChooserIntent(Intent intent) {
        Intent chooser = Intent.createChooser(intent, null);
        ComponentName handler = chooser.resolveActivity(getPackageManager());
        if (handler == null) {
            ToastUtil.show(1, getString(R.string.toast_browse_open_invalid));
            return;
        }

        startActivity(chooser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are registered once at creation; on API 34+ finishWithAnimation relies on these
        // instead of applyTransition.
        applyCloseTransition(R.anim.slide_from_right);
        applyOpenTransition(R.anim.slide_to_right);
        // activityTracker.currentActivity is the application's record of the current activity.
        SightApplication app = (SightApplication) getApplicationContext();
        Activity current = app.activityTracker.currentActivity;
        // A splash screen marks the application ready. Any other activity created while ready is
        // false clears AppDatabase, restarts the splash screen in a cleared new task, and finishes
        // itself. The rest of onCreate still runs after finish().
        if (current != null) {
            boolean splashActivity = current instanceof SplashActivity;
            if (!splashActivity) {
                // the process was restarted without going through the splash screen
                boolean ready = ((SightApplication) getApplicationContext()).ready;
                if (!ready) {
                    AppDatabase.clear();
                    Intent restart = new Intent(current, SplashActivity.class);
                    restart.setAction("android.intent.action.MAIN");
                    restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(restart);
                    finish();
                }
            } else {
                SightApplication app2 = (SightApplication) getApplicationContext();
                app2.ready = true;
            }
        }
        // The skin name comes from settings, with "Param00" used when it is empty, and "_App" is
        // added to it; for example "Param00" becomes "Param00_App". A lookup result of -1 leaves
        // the theme unchanged.
        if (!themeApplied) {
            String style = SettingUtil.getString2("app_skin");
            if (style.isEmpty()) {
                style = "Param00";
            }
            int resId = ResourceHelper.ResourceLookup.getResourceId("style", style + "_App");
            if (resId != -1) {
                setTheme(resId);
            }
        } else {
            setTheme(ResourceHelper.ResourceLookup.getResourceId("style", "Param00_App"));
        }
        // While the stored screen height is still 0, ScreenTaskDispatcher is posted to run after
        // the content view's first layout pass.
        if (SightApplication.instance.screenHeight == 0) {
            findViewById(android.R.id.content).post(new androidx.activity.ScreenTaskDispatcher(this, 10));
        }
        ActionBar config = getSupportActionBar();
        config.setDisplayOptions(16, 16);
        ActionBar config2 = getSupportActionBar();
        config2.setDisplayOptions(0, 8);
        // The action bar layout is inflated without a parent; setCustomView then attaches it to
        // the Toolbar.
        actionBarLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.actionbar, null);
        previousButton = (QUANEFENAppIcon) actionBarLayout.findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(new FirstActionClickListener(this));
        closeButton = (QUANEFENAppIcon) actionBarLayout.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new SecondActionClickListener(this));
        titleView = (LinearLayout) actionBarLayout.findViewById(R.id.view_title);
        titleImage = (ImageView) actionBarLayout.findViewById(R.id.img_title_normal);
        titleCircleImage = (ImageView) actionBarLayout.findViewById(R.id.img_title_circle);
        titleText = (TextView) actionBarLayout.findViewById(R.id.txt_title);
        int id = getResources().getIdentifier("action_bar_container", "id", getPackageName());
        actionBarContainer = (FrameLayout) findViewById(id);
        searchBar = (LinearLayout) getLayoutInflater().inflate(R.layout.searchbar, null);
        ActionBar config3 = getSupportActionBar();
        config3.setCustomView(actionBarLayout);
        // getParent returns the Toolbar only after setCustomView, so this must stay after that
        // call.
        Toolbar parent = (Toolbar) actionBarLayout.getParent();
        // remove the toolbar's content insets
        parent.setContentInsetsAbsolute(0, 0);
        // The window feature is requested before show, because a Dialog window accepts feature
        // requests only before its content is set up.
        splashDialog = new Dialog(this);
        splashDialog.getWindow().requestFeature(1);
        splashDialog.getWindow().setDimAmount(0.0F);
        splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        splashDialog.setCancelable(false);
        splashDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashDialog != null) {
                    splashDialog.dismiss();
                    splashDialog = null;
                }
            }
        }, 500);
    }

    /**
     * Takes a screen's web view out of view_content and empties it before destroy(), as Android
     * expects, so it stops loading and frees its resources.
     */
    protected void destroyWebView(WebView webView) {
        // A null view is ignored; view_content must be a ViewGroup for the cast.
        if (webView == null) return;
        ((ViewGroup) findViewById(R.id.view_content)).removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released before its WebView is emptied and destroyed.
        WebViewDialog helper = webHelper;
        if (helper != null) {
            helper.release();
            WebView webView = helper.getWebView();
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        }

        SalesHistoryState historyState = dataManager;
        if (historyState != null) {
            // Only tasks whose job is still active are cancelled: first the scope's context, then
            // the job itself. Each is then removed through the iterator, which avoids a
            // ConcurrentModificationException. Finished tasks stay in the list.
            ArrayList taskList = historyState.tasks;
            if (taskList != null && !taskList.isEmpty()) {
                Iterator iterator = taskList.iterator();
                while (iterator.hasNext()) {
                    CoroutineTask task = (CoroutineTask) iterator.next();
                    // only tasks that are still running get cancelled
                    Job job = task.job;
                    if (job == null || !job.isActive()) continue;

                    CoroutineScope taskScope = task.scope;
                    if (taskScope != null) {
                        JobKt.cancel(taskScope.getCoroutineContext(), null);
                    }
                    Job runningJob = task.job;
                    if (runningJob != null) runningJob.cancel(null);
                    iterator.remove();
                }
            }
        }

        // Covers the case where the activity is destroyed within the 500 ms before the delayed
        // runnable dismisses the splash dialog.
        Dialog dialog = splashDialog;
        if (dialog != null) {
            dialog.dismiss();
            splashDialog = null;
        }

        Dialog progress = progressDialog;
        if (progress == null) return;

        progress.dismiss();
        progressDialog = null;
    }

    /**
     * Every layout set by resource id has its shared views bound; this override is final so
     * subclasses can't skip binding.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    /**
     * The view is bound first and then wrapped in drawer_home, so the bound views move into the
     * drawer together with the content.
     */
    public final void setContentViewWithDrawer(View view) {
        super.setContentView(view);
        bindViews();
        wrapWithDrawer(R.layout.drawer_home);
    }

    public void onReady() {
    }

    /**
     * Moves the window decor's first child, the whole content including the action bar, into the
     * drawer's container. It has to be removed from the decor first because a view can have only
     * one parent. The drawer menu gets top padding equal to the status bar height, so it starts
     * below the status bar.
     */
    public final void wrapWithDrawer(int resId) {
        View drawer = inflateDrawerLayout(resId);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        FrameLayout host = (FrameLayout) drawer.findViewById(R.id.container);
        host.addView(content);
        View menu = drawer.findViewById(R.id.drawer);
        menu.setPadding(0, SightApplication.instance.statusBarHeight, 0, 0);
        decor.addView(drawer);
    }

    /**
     * Ids are looked up in the current content; any that are missing leave their field null, and
     * the matching helpers then do nothing.
     */
    public final void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        announceView = (Announce) findViewById(R.id.announce);
        warningView = (Warning) findViewById(R.id.warning);
        contentView = findViewById(R.id.view_content);
        loadingView = findViewById(R.id.view_loading);
    }

    /**
     * drawerId must point to a DrawerLayout that has a FrameLayout with the id container.
     */
    public final void setupDrawer(Activity activity, int drawerId) {
        drawerLayout = (DrawerLayout) findViewById(drawerId);

        final FrameLayout container = (FrameLayout) drawerLayout.findViewById(R.id.container);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, 0, 0) {
            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // the content slides along with the drawer
                float movePoint = -slideOffset * drawerView.getWidth();
                container.setTranslationX(movePoint);
                // Keeps the drawer drawn above the moving content while it slides.
                BaseDrawerActivity.this.drawerLayout.bringChildToFront(drawerView);
                BaseDrawerActivity.this.drawerLayout.requestLayout();
            }
        };

        // turn the drawer indicator on, matching the current state of the start drawer
        toggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(toggle);

        DrawerLayout layoutAgain = drawerLayout;
        if (layoutAgain != null) {
            layoutAgain.setDrawerLockMode(!drawerEnabled ? 1 : 0);
        }

        drawerReady = true;
    }

    /**
     * The menu is shown only when at least one of action view, search or drawer is in use; the
     * same rule decides onPrepareOptionsMenu's return value.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        if (actionViewEnabled) return true;
        if (searchEnabled) return true;
        return drawerReady;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The action item is visible only when an action view is set and menuVisible is true.
        actionMenuItem = menu.findItem(R.id.action);
        if (actionMenuItem != null) {
            boolean on = actionViewEnabled && menuVisible;
            actionMenuItem.setVisible(on);
            if (actionViewEnabled) actionMenuItem.setActionView(actionView);
        }

        setupSearchMenu(menu);
        setupSearchMenu(menu);
        // options_menu must contain R.id.drawer; the item stays hidden until setupDrawer has run.
        MenuItem drawerMenuItem = menu.findItem(R.id.drawer);
        drawerMenuItem.setVisible(drawerReady);

        if (drawerReady) {
            setupDrawerIcon(drawerMenuItem);
        }

        if (actionViewEnabled) return true;
        if (searchEnabled) return true;
        return drawerReady;
    }

    /**
     * The drawer item's action view is a QUANEFENAppIcon showing the drawer glyph; clicks go to
     * DrawerToggleClickListener.
     */
    public void setupDrawerIcon(MenuItem drawerItem) {
        QUANEFENAppIcon icon = (QUANEFENAppIcon) drawerItem.getActionView();
        icon.setText(R.string.ICON_app_navi_drawer);
        icon.setOnClickListener(new DrawerToggleClickListener(this));
    }

    /**
     * Stores the choice for the next menu prepare, updates the existing item right away, and also
     * shows or hides the search bar view.
     */
    public final void setSearchVisible(final boolean visible) {
        searchVisible = visible;

        MenuItem item = searchMenuItem;
        if (item != null) item.setVisible(searchEnabled && visible);

        View bar = searchBar;
        if (bar == null) return;

        int flag = visible ? View.VISIBLE : View.GONE;
        bar.setVisibility(flag);
    }

    /**
     * Setting iconified-by-default to false shows the field already open. The bar is removed and
     * added again, as in showCustomView. A non-empty lastQuery is put back with submit set to
     * true, so the listener's submit callback runs again. For example, with lastQuery "abc", the
     * query is set to "abc" and submitted; a null or empty lastQuery skips this.
     */
    public void expandSearch(SearchView search) {
        if (searchExpanded) return;

        searchExpanded = true;
        search.setIconifiedByDefault(false);
        actionBarContainer.removeView(searchBar);
        actionBarContainer.addView(searchBar);

        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_from_top);
        anim.setStartOffset(0);
        searchBar.startAnimation(anim);

        if (lastQuery == null) return;

        boolean empty = lastQuery.isEmpty();
        if (empty) return;

        search.setQuery(lastQuery, true);
    }

    /**
     * All state is reset only when the slide-out ends. setQuery with false clears the text without
     * a submit, and clearFocus takes the focus away from the field.
     */
    public void hideSearchBar(final SearchView search) {
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_to_top);
        anim.setStartOffset(0);
        searchBar.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public final void onAnimationStart(Animation p1) {}
            @Override public final void onAnimationRepeat(Animation p1) {}
            @Override
            public final void onAnimationEnd(Animation p1) {
                actionBarContainer.removeView(searchBar);
                lastQuery = defaultQuery;
                search.setQuery("", false);
                search.clearFocus();
                searchExpanded = false;
            }});
    }

    /** The launcher of registerResultCallback, under the name several screens use. */
    public ActivityResultLauncher<Intent> getResultLauncher() {
        return activityLauncher;
    }

    /** openLink under the name of the link listeners. */
    public void openUrl(String url) {
        openLink(url);
    }

    /** The result callback of the screens this one opens (see registerResultCallback). */
    public void setNavigationListener(IntentCallback callback) {
        registerResultCallback(callback);
    }

    /** queryTextListener under the name the member screens set it by. */
    public SearchView.OnQueryTextListener getSearchTextListener() {
        return queryTextListener;
    }

    /**
     * A new listener reaches the SearchView only on the next setupSearchMenu, which runs when the
     * menu is prepared.
     */
    public void setSearchTextListener(SearchView.OnQueryTextListener listener) {
        queryTextListener = listener;
    }
}

package app.ui.handlers;

import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quanefen.sight.view.BaseDrawerActivity;
import android.content.Context;

public final class DrawerToggleClickListener implements View.OnClickListener {
    public final BaseDrawerActivity activity;

    public DrawerToggleClickListener(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A missing service or no focused view skips only the keyboard step, not the drawer
        // toggle.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide the soft keyboard and drop focus before toggling the drawer.
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            activity.getCurrentFocus().clearFocus();
        }
        // Without a drawer, the keyboard is still hidden but nothing is toggled.
        if (!activity.drawerReady) {
            return;
        }
        // The drawer sits at the end edge. If there is no end drawer, it counts as closed and
        // gets opened.
        View drawerView = activity.drawerLayout;
        boolean isOpen = false;
        if (drawerView != null) {
            isOpen = activity.drawerLayout.isDrawerOpen(Gravity.END);
        }
        if (!isOpen) {
            activity.drawerLayout.openDrawer(Gravity.END, true);
            return;
        }
        activity.drawerLayout.closeDrawer(Gravity.END, true);
    }
}

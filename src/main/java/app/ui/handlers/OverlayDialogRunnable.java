package app.ui.handlers;

import android.app.Dialog;

import com.quanefen.sight.common.ui.app.LoadingIcon;
import com.quanefen.sight.view.BaseDrawerActivity;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Keeps at most one overlay per activity. The dialog is stored in activity.progressDialog, so later
 * runs do not stack another.
 */
public final class OverlayDialogRunnable implements Runnable {
    public final BaseDrawerActivity activity;
    public final boolean transparent;
    public final int progress;

    public OverlayDialogRunnable(BaseDrawerActivity activity, boolean transparent, int progress) {
        this.activity = activity;
        this.transparent = transparent;
        this.progress = progress;
    }

    @Override
    public final void run() {
        Dialog dialog = activity.progressDialog;
        // An overlay that is already shown is left as it is.
        if (dialog != null) {
            return;
        }
        int style;
        if (!transparent) {
            style = R.style.App_Overlay_Transparent;
        } else {
            style = R.style.App_Overlay_Base;
        }
        activity.progressDialog = new Dialog(activity, style);
        activity.progressDialog.setContentView(R.layout.activity_overlay);
        // -1 means no icon is set. Any other value goes to the LoadingIcon with a true flag.
        if (progress != -1) {
            ((LoadingIcon) activity.progressDialog.findViewById(R.id.icon_overlay)).setIcon(progress, true);
        }
        // Back presses and outside taps cannot dismiss it. Only code can.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }
}

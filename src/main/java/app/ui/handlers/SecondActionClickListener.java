/*
 * Click listener that ignores the clicked view and calls navigateBack on the stored activity,
 * unlike the first-action listener, which calls finishWithAnimation.
 */
package app.ui.handlers;

import android.view.View;

import com.quanefen.sight.view.BaseDrawerActivity;

public final class SecondActionClickListener implements View.OnClickListener {
    public final BaseDrawerActivity activity;

    public SecondActionClickListener(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.navigateBack();
    }
}

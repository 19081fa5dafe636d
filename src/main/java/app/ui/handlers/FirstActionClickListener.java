/*
 * Click listener that ignores the clicked view and asks the stored activity to close through its
 * finishWithAnimation method.
 */
package app.ui.handlers;

import android.view.View;

import com.quanefen.sight.view.BaseDrawerActivity;

public final class FirstActionClickListener implements View.OnClickListener {
    public final BaseDrawerActivity activity;

    public FirstActionClickListener(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishWithAnimation();
    }
}

/*
 * Adapts an ActivityResult to a BaseDrawerActivity.IntentCallback, and mode decides how strict the
 * forwarding is. Mode 0 passes the result's data intent on whatever the result code is. Any other
 * mode forwards only RESULT_OK results that have non-null data.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.quanefen.sight.view.BaseDrawerActivity;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * 0 selects the lenient branch, and every other value, such as 1, takes the strict branch.
     */
    public final int mode;
    public final BaseDrawerActivity.IntentCallback callback;

    public ActivityResultHandler(BaseDrawerActivity.IntentCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (mode) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) result;
                if (callback == null) {
                    return;
                }
                // getData() can be null here, for example on a cancelled result, and it is passed
                // on as is.
                callback.onResult(activityResult.getData());
                return;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                // Only successful results that carry data are forwarded.
                if (activityResult.getResultCode() != Activity.RESULT_OK) {
                    return;
                }
                Intent data = activityResult.getData();
                if (data == null) {
                    return;
                }
                callback.onResult(data);
                return;
            }
        }
    }
}

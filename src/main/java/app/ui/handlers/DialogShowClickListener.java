/*
 * Click listener that shows the dialog it was built with. Both the mode 0 branch and the default
 * branch call show(), so mode does not change what happens.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

public final class DialogShowClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    public DialogShowClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.show();
                break;
            default:
                dialog.show();
                break;
        }
    }
}

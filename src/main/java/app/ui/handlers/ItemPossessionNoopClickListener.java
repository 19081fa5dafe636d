package app.ui.handlers;

import android.view.View;

/**
 * onClick never reads mode, so every instance behaves the same.
 */
public final class ItemPossessionNoopClickListener implements View.OnClickListener {
    public final int mode;

    public ItemPossessionNoopClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are consumed without any action in every mode.
    }
}

/*
 * Passes one click on to every listener in the list, in the order they were added; each element
 * must be a View.OnClickListener.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

public final class MultiClickListener implements View.OnClickListener {

    public final ArrayList listeners;

    public MultiClickListener() {
        this.listeners = new ArrayList();
    }

    @Override
    public final void onClick(View v) {
        for (Object listener : this.listeners) {
            ((View.OnClickListener) listener).onClick(v);
        }

    }
}

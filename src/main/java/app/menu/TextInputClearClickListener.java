package app.menu;

import android.view.View;

import com.quanefen.sight.common.ui.app.TextInput;

/**
 * Empties the field; the text watcher then hides the clear icon and tells the listener.
 */
public final class TextInputClearClickListener implements View.OnClickListener {

    public final TextInput inputView;

    public TextInputClearClickListener(TextInput inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        inputView.setText("");
    }
}

package app.menu;

import android.view.View;

import com.quanefen.sight.common.ui.app.TextInput;

/**
 * Shows the clear icon while the field has focus and holds text, and hides it otherwise.
 */
public final class TextInputFocusListener implements View.OnFocusChangeListener {

    public final TextInput inputView;

    public TextInputFocusListener(TextInput inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean hasText = inputView.inputText.getText().length() > 0;
        TextInput.applyInputClearVisibility(inputView, hasFocus && hasText ? View.VISIBLE : View.GONE);
    }
}

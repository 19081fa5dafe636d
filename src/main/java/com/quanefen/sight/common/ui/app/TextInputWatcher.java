/*
 * Keeps a TextInput in step with its field's edits: the clear control is shown only while text is
 * present, and each change is passed to the input's optional listener.
 */
package com.quanefen.sight.common.ui.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 텍스트 변화 정보를 꿰차기 위한 TextWatcher입니다. */
public final class TextInputWatcher implements TextWatcher {

    public final TextInput input;

    public TextInputWatcher(TextInput input) {
        this.input = input;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the clear control with GONE, and any character makes it VISIBLE.
        TextInput.applyClearVisibility(
            input,
            (s.length() == 0 ? View.GONE : View.VISIBLE)
        );
        TextInput.OnTextChangedListener listener = input.textChangedListener;
        if (listener == null) {
            return;
        }
        // Callback
        listener.onTextChanged(s.toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Detaching first means edits the listener makes to the Editable do not re-enter this
        // watcher, and both return paths attach it again.
        input.inputText.removeTextChangedListener(this);
        // Callback
        TextInput.OnTextChangedListener listener = input.textChangedListener;
        if (listener == null) {
            input.inputText.addTextChangedListener(this);
            return;
        }
        listener.afterTextChanged(editable);
        input.inputText.addTextChangedListener(this);
    }
}

/*
 * Wraps an EditText and a clear icon, inflated from a layout, into one input widget. Construction
 * inflates the views, wires touch, editor-action, focus, text-watcher and clear-click listeners
 * from separate classes, then applies any styled XML attributes to the inner EditText. Requests to
 * show or hide the clear icon go through one gate, inputClearEnabled, which setEnabledInputClear
 * and setSelectAllOnFocus change. clearFocus and setEnabledInputClear(false) hide the icon
 * directly. getText turns line breaks into spaces when the field is limited to one line.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quanefen.sight.R.styleable;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import animation.ImageUtil;
import app.menu.InputEditorListener;
import app.menu.InputTouchListener;
import app.menu.TextInputClearClickListener;
import app.menu.TextInputFocusListener;
import app.ui.TypefaceCache;
import android.util.TypedValue;

public class TextInput extends FrameLayout {
    public interface OnTextChangedListener {
        void onTextChanged(String text);
        void afterTextChanged(Editable editable);
    }

    /** The same listener with the entered text passed to onInput. */
    public interface Listener extends OnTextChangedListener {
        void onInput(String text);

        /**
         * Lets a Listener implementation supply only onInput and afterTextChanged, with each text
         * change forwarded to onInput unchanged.
         */
        @Override
        default void onTextChanged(String text) {
            onInput(text);
        }
    }

    public EditText inputText;
    public QUANEFENAppIcon clearIcon;
    public OnTextChangedListener textChangedListener;
    /**
     * Gate read by setInputClearVisibility; while it is false, requests to show or hide the icon
     * are ignored.
     */
    public boolean inputClearEnabled = true;

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    /**
     * Static access to the private visibility setter, so callers outside the class still go
     * through the inputClearEnabled gate.
     */
    public static void applyInputClearVisibility(TextInput input, int visibility) {
        input.setInputClearVisibility(visibility);
    }

    public static void applyClearVisibility(TextInput input, int visibility) {
        applyInputClearVisibility(input, visibility);
    }

    private void setup(AttributeSet attrs) {
        // The inflated layout must contain txt_input and icon_input_clear, and it has to be added
        // first for both lookups below to find them.
        View view = View.inflate(getContext(), R.layout.input_text, null);
        addView(view);
        // find child views
        inputText = (EditText) findViewById(R.id.txt_input);
        clearIcon = (QUANEFENAppIcon) findViewById(R.id.icon_input_clear);
        inputText.setOnTouchListener(new InputTouchListener());
        inputText.setOnEditorActionListener(new InputEditorListener(this));
        inputText.setOnFocusChangeListener(new TextInputFocusListener(this));
        inputText.addTextChangedListener(new TextInputWatcher(this));
        clearIcon.setOnClickListener(new TextInputClearClickListener(this));
        // Without XML attributes the inner EditText keeps its layout defaults.
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, styleable.TextInput, 0, 0);
            try {
                setInputType(attributes);
                setDigits(attributes);
                setTextAttrs(attributes);
                setMinHeight(attributes);
                setMaxLength(attributes);
                setBackgroundColor(attributes);
            }
            finally {
                // Recycled in finally so the TypedArray is released even if one of the setters
                // throws.
                attributes.recycle();
            }
        }
    }

    private void setInputType(TypedArray attributes) {
        int inputType = attributes.getInteger(7, 0);
        int maxLines = attributes.getInteger(4, 0);
        // Zero means the attribute was absent, so the layout's own values are kept.
        if (inputType != 0) {
            inputText.setInputType(inputType);
        }
        if (maxLines != 0) {
            inputText.setMaxLines(maxLines);
        }
    }

    private void setDigits(TypedArray attributes) {
        String digits = attributes.getString(6);
        // When set, the key listener limits typed characters to those in this string.
        if (digits != null && !digits.isEmpty()) {
            inputText.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    private void setTextAttrs(TypedArray attributes) {
        int textSize = attributes.getDimensionPixelSize(0, 0);
        if (textSize != 0) {
            inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        String typefaceName = attributes.getString(10);
        int typefaceStyle = attributes.getInteger(1, 0);
        // A style without a name still applies, on a null base typeface.
        if (typefaceName != null || typefaceStyle != 0) {
            inputText.setTypeface(typefaceName != null ? TypefaceCache.loadTypeface(getContext(), typefaceName) : null, typefaceStyle);
        }
        int textColor = attributes.getColor(2, 0);
        if (textColor != 0) {
            inputText.setTextColor(textColor);
        }

        Integer alignment = attributes.getInteger(8, 0);
        // hasValue is checked instead of the value read, so an explicit zero is still applied;
        // with no attribute a fixed default alignment is used.
        if (attributes.hasValue(8)) {
            inputText.setTextAlignment(alignment);
        }
        else {
            inputText.setTextAlignment(5);
        }
    }

    private void setMinHeight(TypedArray attributes) {
        int minHeight = attributes.getDimensionPixelSize(3, 0);
        if (minHeight > 0) {
            inputText.setMinHeight(minHeight);
        }
    }

    private void setMaxLength(TypedArray attributes) {
        int maxLength = attributes.getInt(5, 0);
        if (maxLength > 0) {
            // Delegates to the public overload, which replaces all existing input filters.
            setMaxLength(maxLength);
        }
    }

    private void setBackgroundColor(TypedArray attributes) {
        int background = attributes.getResourceId(9, 0);
        if (background != 0) {
            // The value is a resource id passed to ImageUtil.tintBackground for this whole widget,
            // not only the EditText.
            ImageUtil.tintBackground(getContext(), this, background);
        }
    }

    private void setInputClearVisibility(int visibility) {
        if (inputClearEnabled) {
            clearIcon.setVisibility(visibility);
        }
    }

    public void setEnabledInputClear(boolean enabled) {
        inputClearEnabled = enabled;
        if (!enabled) {
            clearIcon.setVisibility(View.GONE);
        }
    }

    public void setSelectAllOnFocus(boolean selectAll) {
        inputText.setSelectAllOnFocus(selectAll);
        // Selecting all on focus disables the clear icon and hides it; otherwise the icon is
        // enabled and shown. 0 and 8 are View.VISIBLE and View.GONE.
        inputClearEnabled = !selectAll;
        clearIcon.setVisibility(!selectAll ? 0 : 8);
    }

    public String getText() {
        int maxLines = inputText.getMaxLines();
        // Example: with maxLines 1, "a\nb" comes back as "a b"; any other line limit returns the
        // text as typed.
        return maxLines == 1 ? inputText.getText().toString().replaceAll("\\n", " ") : inputText.getText().toString();
    }

    public void setText(String text) {
        inputText.setText(text);
    }

    public void setHint(int resourceID) {
        inputText.setHint(getContext().getString(resourceID));
    }

    public void setSelection(int index) {
        inputText.setSelection(index);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputText.setEnabled(enabled);
        // Focusability follows enabled, so a disabled field can't take focus by touch or keyboard.
        inputText.setFocusable(enabled);
        inputText.setFocusableInTouchMode(enabled);
    }

    public void setTypeface(Typeface typeface) {
        inputText.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        inputText.setTextColor(color);
    }

    public void setMaxLength(int maxLength) {
        if (maxLength > 0) {
            // Replaces any existing filters with a single length filter; zero or negative lengths
            // leave the filters as they are.
            inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    public final void clearFocus() {
        // Hides the icon directly, bypassing the inputClearEnabled gate.
        clearIcon.setVisibility(View.GONE);
        inputText.clearFocus();
    }

    /** A tap elsewhere on the screen: see clearFocusIfTouchedOutside. */
    public final void onTouch(MotionEvent event) {
        clearFocusIfTouchedOutside(event);
    }

    public final void clearFocusIfTouchedOutside(MotionEvent event) {
        int eventXInt = (int) event.getX();
        int eventYInt = (int) event.getY();
        int[] location = new int[2];
        getLocationOnScreen(location);
        int paintX = location[0];
        // Bounds are inclusive: for a widget at screen (100, 200) sized 300 by 50, x from 100 to
        // 400 and y from 200 to 250 count as inside and keep focus.
        int rightX = getWidth() + paintX;
        int yInt = location[1];
        int bottomY = getHeight() + yInt;
        if (eventXInt >= paintX && eventXInt <= rightX && eventYInt >= yInt && eventYInt <= bottomY) {
            return;
        }
        // Only the inner EditText is told to drop focus; the overridden clearFocus, which also
        // hides the icon, isn't called.
        inputText.clearFocus();
    }

    /** Shows the clear icon while the field has focus and holds text, as the focus listener does. */
    public void updateClearVisibility() {
        boolean hasText = inputText.getText().length() > 0;
        // Example: a focused field holding "ab" asks for VISIBLE, while an unfocused or empty
        // field asks for GONE, both subject to the gate.
        setInputClearVisibility(inputText.hasFocus() && hasText ? View.VISIBLE : View.GONE);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }
}

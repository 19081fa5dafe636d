/*
 * Text view whose font can be chosen in XML: the string at attribute index 0 is passed to
 * TypefaceCache.loadTypeface as a font asset path and applied.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanefen.sight.R.styleable;

import app.ui.TypefaceCache;

public class QUANEFENTextView extends AppCompatTextView
{
    public QUANEFENTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup(attrs);
    }

    private void setFontFamily(TypedArray typedArray)
    {
        // フォントファミリの取得
        String fontFamily = typedArray.getString(0);
        // A missing or empty value leaves the inherited typeface, as does creating the view
        // without attributes.
        if (fontFamily == null || fontFamily.isEmpty())
        {
            return;
        }

        Typeface typeface = TypefaceCache.loadTypeface(getContext(), fontFamily);
        setTypeface(typeface);
    }

    private void setup(AttributeSet attrs)
    {
        if (attrs == null)
        {
            return;
        }

        // Recycling in finally returns the array even if loading the font throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, styleable.QUANEFENTextView, 0, 0);
        try
        {
            setFontFamily(typedArray);
        }
        finally
        {
            typedArray.recycle();
        }
    }
}

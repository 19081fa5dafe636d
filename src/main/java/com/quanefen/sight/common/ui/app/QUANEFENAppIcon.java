/*
 * Text view that draws icons as characters: its constructor loads the typeface named by the
 * font_app string through TypefaceCache and applies it, so any text set later shows in that font.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import app.ui.TypefaceCache;

public class QUANEFENAppIcon extends AppCompatTextView
{
    public QUANEFENAppIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        String fontAssetPath = getContext().getString(R.string.font_app);
        Typeface appTypeface = TypefaceCache.loadTypeface(getContext(), fontAssetPath);
        this.setTypeface(appTypeface);
    }
}

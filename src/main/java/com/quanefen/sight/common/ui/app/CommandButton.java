/*
 * Compound button that inflates btn_command into itself, caches its child views and, when built
 * from XML, applies the styled attributes once during construction. The chosen tint is kept in
 * backgroundTint so that updateState, updateAppearance and setBackgroundTint all reapply the same
 * value. updateState switches between a full button and a blank placeholder, while
 * updateAppearance keeps every part shown and only dims it. setListener wraps the caller's
 * listener in a one-second guard against repeated clicks.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanefen.sight.R.styleable;
import com.quanefen.sight.common.util.ResourceHelper;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import animation.ImageUtil;
import app.ui.TypefaceCache;

public class CommandButton extends RelativeLayout
{
    /**
     * Time in milliseconds of the last click passed on to the listener; starting at 0 lets the
     * first click through, since its elapsed time is the whole current time.
     */
    public long lastClickTime = 0;

    public RelativeLayout background;
    public RelativeLayout container;
    public QUANEFENAppIcon actionIcon;
    public QUANEFENAppIcon commandIcon;
    public TextView commandText;
    public RelativeLayout customContainer;

    /**
     * Tint id as read by getResourceId or ResourceHelper.getAttrId, kept so the tint can be
     * restored after updateState has swapped in the blank color.
     */
    public int backgroundTint;

    public CommandButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setup(attrs);
    }

    private void setup(AttributeSet attrs)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.btn_command, this);

        container = (RelativeLayout) findViewById(R.id.btn_command);
        background = (RelativeLayout) findViewById(R.id.btn_command_bg);
        actionIcon = (QUANEFENAppIcon) findViewById(R.id.icon_action);
        commandIcon = (QUANEFENAppIcon) findViewById(R.id.icon_command);
        commandText = (TextView) findViewById(R.id.txt_command);
        customContainer = (RelativeLayout) findViewById(R.id.container_custom);

        if (attrs != null)
        {
            // Both default style arguments are 0, so only the XML attributes and the theme supply
            // values; recycling in finally happens even if applying them throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, styleable.CommandButton, 0, 0);

            try
            {
                applyAttributes(typedArray);
            }
            finally
            {
                typedArray.recycle();
            }
        }
    }

    /**
     * A false argument disables input, hides the container and its contents and shows the
     * background view instead, leaving a blank slot; true restores the remembered backgroundTint.
     */
    public final void updateState(boolean visible)
    {
        setEnabled(visible);
        ImageUtil.tintBackground(getContext(), container, visible ? this.backgroundTint : ResourceHelper.getAttrId(getContext(), "ItemCommandButtonBgBlankColor"));
        this.background.setVisibility(visible ? View.GONE : View.VISIBLE);
        this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.actionIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.commandIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.commandText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike updateState, leaves every part visible and always enables the view; false only drops
     * the container to 30% opacity, so callers must disable afterwards, as setEnable does.
     */
    public final void updateAppearance(boolean isEnabled)
    {
        setEnabled(true);
        container.setAlpha(isEnabled ? 1f : 0.3f);
        ImageUtil.tintBackground(getContext(), container, backgroundTint);
        actionIcon.setVisibility(View.VISIBLE);
        commandIcon.setVisibility(View.VISIBLE);
        commandText.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
    }

    public final void applyAttributes(TypedArray typedArray)
    {
        // The tint is stored before updateState runs because updateState reads backgroundTint when
        // shown; without the attribute the theme's alert color is used.
        setBackgroundTint(typedArray.getResourceId(2, ResourceHelper.getAttrId(getContext(), "ButtonBgAlertColor")));
        // updateState makes both icons and the text visible, so it must run before the checks
        // below, which hide each part whose resource is missing.
        updateState(typedArray.getBoolean(5, true));

        // A string resource holding a font asset path. Only the action icon gets it; the command
        // icon keeps the QUANEFENAppIcon font.
        int typeFaceId = typedArray.getResourceId(0, 0);

        if (typeFaceId != 0)
        {
            String fontAssetPath = getContext().getString(typeFaceId);
            Typeface actionTypeface = TypefaceCache.loadTypeface(getContext(), fontAssetPath);
            this.actionIcon.setTypeface(actionTypeface);
        }

        int actionIconDrawableId = typedArray.getResourceId(1, 0);
        
        if (actionIconDrawableId != 0)
        {
            setActionIcon(actionIconDrawableId);
        }
        else
        {
            this.actionIcon.setVisibility(GONE);
        }

        int commandIconDrawableId = typedArray.getResourceId(3, 0);
        
        if (commandIconDrawableId != 0)
        {
            setCommandIcon(commandIconDrawableId);
        }
        else
        {
            commandIcon.setVisibility(GONE);
        }

        int commandTextId = typedArray.getResourceId(4, 0);

        if (commandTextId != 0)
        {
            setCommandText(commandTextId);
        }
        else
        {
            commandText.setVisibility(GONE);
        }
    }

    public RelativeLayout getCustomContainer()
    {
        return customContainer;
    }

    public void setActionIcon(int drawableId)
    {
        actionIcon.setText(drawableId);
        actionIcon.setVisibility(VISIBLE);
    }

    public void setActionIconDisplay(boolean visible)
    {
        actionIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackgroundTint(int tintId)
    {
        this.backgroundTint = tintId;
        ImageUtil.tintBackground(getContext(), container, tintId);
    }

    public void setCommandIcon(int drawableId)
    {
        commandIcon.setText(drawableId);
        commandIcon.setVisibility(VISIBLE);
    }

    public void setCommandText(int stringId)
    {
        commandText.setText(stringId);
        commandText.setVisibility(VISIBLE);
    }

    public void setCustomView(View view) {
        customContainer.addView(view);
        customContainer.setVisibility(VISIBLE);
    }

    public void setEnable(boolean isEnable)
    {
        // updateAppearance forces the view enabled, so setEnabled must follow it for false to
        // leave the button disabled.
        updateAppearance(isEnable);
        setEnabled(isEnable);
    }

    public void setListener(View.OnClickListener listener)
    {
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A click accepted at 10000 ms sets lastClickTime; one at 10400 ms gives elapsed
                // 400 and is dropped without moving lastClickTime, so a click at 11000 ms passes.
                long currentTime = System.currentTimeMillis();
                long elapsed = currentTime - lastClickTime;

                // Ignore repeated clicks within one second; a clock set back also lets the click through
                if (elapsed <= 0 || elapsed >= 1000)
                {
                    listener.onClick(v);
                    lastClickTime = currentTime;
                }
            }
        });
    }
}

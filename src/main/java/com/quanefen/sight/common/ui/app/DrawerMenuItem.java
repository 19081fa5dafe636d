/*
 * Drawer menu row that inflates drawer_menu_item into itself and fills its main icon, badge,
 * label, guide text and side icon from XML attributes, one private helper per attribute, all
 * inside a single recycled TypedArray. Parts without an attribute keep whatever the layout gives
 * them. Two public setters let code toggle the badge and replace or hide the guide text later.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanefen.sight.R.styleable;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public class DrawerMenuItem extends RelativeLayout
{
    public TextView menuLabel;
    public TextView guideLabel;
    public QUANEFENAppIcon mainIcon;
    public ImageView badgeIcon;
    public QUANEFENAppIcon subIcon;

    public DrawerMenuItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setup(attrs);
    }

    /**
     * Only ever shows the badge; a false or missing attribute leaves the layout's own visibility
     * untouched.
     */
    private void setBadgeIcon(TypedArray typedArray)
    {
        boolean badge = typedArray.getBoolean(4, false);

        if (badge)
        {
            this.badgeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overloads View.setEnabled by parameter type; a disabled item also fades to 20% opacity.
     */
    private void setEnabled(TypedArray typedArray)
    {
        boolean enabled = typedArray.getBoolean(0, true);

        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.2f);
    }

    /**
     * A string resource id wins over a literal value for the same attribute; when neither is
     * present the guide keeps the layout's visibility.
     */
    private void setGuideLabel(TypedArray typedArray)
    {
        int guideTextId = typedArray.getResourceId(1, 0);
        String guideText = typedArray.getString(1);

        if (guideTextId != 0)
        {
            this.guideLabel.setText(guideTextId);
            this.guideLabel.setVisibility(View.VISIBLE);
        }
        else if (guideText != null)
        {
            this.guideLabel.setText(guideText);
            this.guideLabel.setVisibility(VISIBLE);
        }
    }

    private void setMainIcon(TypedArray typedArray)
    {
        int mainIconId = typedArray.getResourceId(2, 0);

        if (mainIconId != 0)
        {
            // Icons are glyphs in the icon font, so the id is applied as text.
            this.mainIcon.setText(mainIconId);
        }
    }

    /**
     * Same precedence as the guide label, but the label's visibility is never changed.
     */
    private void setMenuLabel(TypedArray typedArray)
    {
        int menuTextId = typedArray.getResourceId(3, 0);
        String menuText = typedArray.getString(3);

        if (menuTextId != 0)
        {
            menuLabel.setText(menuTextId);
        }
        else if (menuText != null)
        {
            menuLabel.setText(menuText);
        }
    }

    private void setSubIcon(TypedArray typedArray)
    {
        int subIconId = typedArray.getResourceId(5, 0);

        if (subIconId != 0)
        {
            this.subIcon.setText(subIconId);
        }
    }

    private void setup(AttributeSet attrs)
    {
        LayoutInflater.from(getContext()).inflate(R.layout.drawer_menu_item, this);

        this.mainIcon = (QUANEFENAppIcon) findViewById(R.id.icon_main);
        this.badgeIcon = (ImageView) findViewById(R.id.icon_badge);
        this.menuLabel = (TextView) findViewById(R.id.txt_menu);
        this.guideLabel = (TextView) findViewById(R.id.txt_guide);
        this.subIcon = (QUANEFENAppIcon) findViewById(R.id.icon_sub);

        if (attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, styleable.DrawerMenuItem, 0, 0);
            try
            {
                setEnabled(typedArray);
                setMainIcon(typedArray);
                setBadgeIcon(typedArray);
                setMenuLabel(typedArray);
                setGuideLabel(typedArray);
                setSubIcon(typedArray);
            }
            finally
            {
                typedArray.recycle();
            }
        }
    }

    public void setBadgeIcon(Boolean visible)
    {
        badgeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null and 0 both mean no guide text and hide the view, unlike the attribute path, which never
     * hides it.
     */
    public void setGuideLabel(Integer id)
    {
        if (id != null && id != 0)
        {
            guideLabel.setText(id);
            guideLabel.setVisibility(VISIBLE);
        }
        else
        {
            guideLabel.setVisibility(GONE);
        }
    }
}

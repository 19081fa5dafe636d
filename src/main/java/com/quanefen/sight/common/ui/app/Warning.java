/*
 * Fills a warning panel from a Banner: an icon, an image, a main and a sub message, and an action
 * button, each hidden when the banner leaves it empty. Text keys are resolved through
 * ResourceHelper, with format arguments taken from a parameter map under keys such as MessageMain
 * or ButtonAction. The banner's pattern name chooses the button: a retry that runs the caller's
 * listener, a guide that opens a page through the hosting activity's web helper, or no button.
 * bind, show and setWarning all delegate to showWarning; setWarning passes no parameters and no
 * listener.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanefen.sight.common.util.ResourceHelper;
import com.quanefen.sight.view.BaseDrawerActivity;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import app.model.Banner;

import java.util.List;
import java.util.Map;

public class Warning extends LinearLayout {
    public QUANEFENAppIcon  warningIcon;
    public ImageView     warningImage;
    public TextView      mainMessage;
    public TextView      subMessage;
    public LinearLayout  actionButton;
    public QUANEFENAppIcon  actionIcon;
    public TextView      actionText;

    /**
     * Inflates the warning layout into this view and keeps its child views for showWarning. The
     * layout must contain each id looked up here, otherwise the field is null.
     */
    public Warning(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext())
                      .inflate(R.layout.warning, this);

        final LinearLayout view_content = (LinearLayout) findViewById(R.id.view_content);

        this.warningIcon  = (QUANEFENAppIcon)          findViewById(R.id.icon_warning);
        this.warningImage = (ImageView)             findViewById(R.id.img_warning);
        this.mainMessage  = (TextView)              findViewById(R.id.txt_main_message);
        this.subMessage   = (TextView)              findViewById(R.id.txt_sub_message);
        this.actionButton = (LinearLayout)          findViewById(R.id.btn_action);
        this.actionIcon   = (QUANEFENAppIcon)          findViewById(R.id.icon_action);
        this.actionText   = (TextView)              findViewById(R.id.txt_action);
    }


    // ------------------------------------------------------------------------
    // Show
    // ------------------------------------------------------------------------
    /** Same as showWarning. */
    public final void bind(Banner self, Map<String, List<String>> param, OnClickListener reloadListener) {
        showWarning(self, param, reloadListener);
    }

    public final void showWarning(
            final Banner self,
            final Map<String, List<String>> param,
            final OnClickListener reloadListener) {

        // A null banner returns early and leaves each child view as the previous call set it.
        if (self == null) {
            return;
        }


        // アイコン
        if (self.icon == null || self.icon.isEmpty()) {
            this.warningIcon.setVisibility(View.GONE);
        }
        else {
            // A non-empty Icon list in the parameters overrides the banner's own icon, and only
            // its first entry is used. For example, Icon ["a"] over a banner icon "b" resolves
            // ICON_a.
            final List<String> icon = (param != null ? param.get("Icon") : null);
            final String iconKey = (icon != null && !icon.isEmpty()
                                    ? icon.get(0)
                                    : self.icon);
            this.warningIcon.setText(ResourceHelper.resolveText(getContext(), "ICON_" + iconKey, null));
            this.warningIcon.setVisibility(View.VISIBLE);
        }

        // 画像
        if (self.image == null || self.image.isEmpty()) {
            this.warningImage.setVisibility(View.GONE);
        }
        else {
            // The banner's image name is turned into a resource id by ResourceHelper.getAttrId.
            this.warningImage.setImageResource(ResourceHelper.getAttrId(getContext(), self.image));
            this.warningImage.setVisibility(View.VISIBLE);
        }

        // メインメッセージ
        if (self.mainText == null || self.mainText.isEmpty()) {
            this.mainMessage.setVisibility(View.GONE);
        }
        else {
            final List<String> message = (param != null ? param.get("MessageMain") : null);
            // The MessageMain list, or null when the map or entry is absent, supplies the format
            // arguments for the main text key.
            this.mainMessage.setText(ResourceHelper.resolveText(getContext(), self.mainText, message));
            this.mainMessage.setVisibility(View.VISIBLE);
        }

        // サブメッセージ
        if (self.subText == null || self.subText.isEmpty()) {
            this.subMessage.setVisibility(View.GONE);
        }
        else {
            final List<String> message = (param != null ? param.get("MessageSub") : null);
            this.subMessage.setText(ResourceHelper.resolveText(getContext(), self.subText, message));
            this.subMessage.setVisibility(View.VISIBLE);
        }


        // pattern is dereferenced without a null check, so the banner must carry one. Only its
        // name may be null, and a null name hides the button.
        final String pattern = self.pattern.name;

        if (pattern != null) {
            // パターン
            switch (pattern) {
                // Retry hides the action icon and sends clicks to reloadListener. setWarning
                // passes null here, so no caller listener is attached.
                case "WARNING_PATTERN_RETRY":
                    // 再試行

                    this.actionIcon.setVisibility(View.GONE);
                    this.actionText.setText(R.string.button_retry_connect);
                    this.actionButton.setOnClickListener(reloadListener);
                    this.actionButton.setVisibility(View.VISIBLE);
                    break;

                case "WARNING_PATTERN_GUIDE":
                    // ガイドページを開く

                    this.actionIcon.setText(R.string.ICON_app_drawer_guide);
                    this.actionText.setText(R.string.common_button_guide);
                    this.actionIcon.setVisibility(View.VISIBLE);

                    // The URL key is resolved on each click, not when the banner is shown, using
                    // the ButtonAction parameters captured from this call.
                    this.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without an action or key, the click does nothing.
                            if (self.action == null || self.action.key == null) {
                                return;
                            }

                            // Any exception is dropped, including a ClassCastException when the
                            // context is not a BaseDrawerActivity, so a failed open leaves the
                            // screen as it is.
                            try {
                                ((BaseDrawerActivity) Warning.this.getContext()).getWebHelper()
                                       .showUrl(
                                           ResourceHelper.resolveText(
                                               Warning.this.getContext(),
                                               self.action.key,
                                               (param != null ? param.get("ButtonAction") : null)),
                                           "guide");
                            }
                            catch (Exception e) {
                                // NOP
                            }
                        }
                    });

                    this.actionButton.setVisibility(View.VISIBLE);

                    break;

                // The cell pattern and any unrecognised name both hide the button.
                case "WARNING_PATTERN_CELL":
                    // ボタンなし

                    this.actionButton.setVisibility(View.GONE);
                    break;

                default:
                    this.actionButton.setVisibility(View.GONE);
                    break;
            }
        }
        else {
            this.actionButton.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------------
    // Listener
    // ------------------------------------------------------------------------

    /**
     * アクションボタンのリスナ登録
     *
     * @param reloadListener アクションボタンのリスナ
     */
    public void setAction(OnClickListener reloadListener) {
        // Replaces whatever listener showWarning attached, including the guide handler, until a
        // retry or guide banner is shown again.
        this.actionButton.setOnClickListener(reloadListener);
    }


    // ------------------------------------------------------------------------
    // Util
    // ------------------------------------------------------------------------

    public void setWarning(final Banner self) {
        // Passes no parameters, so text keys get no format arguments and the Icon override never
        // applies.
        showWarning(self, null, null);
    }

    public final void show(final Banner self, final Map<String, List<String>> param, final OnClickListener reloadListener) {
        showWarning(self, param, reloadListener);
    }
}

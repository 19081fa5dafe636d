/*
 * Builds a popup menu for an item from the item_menu resource and keeps references to its
 * favorite, remove-favorite, search and purchase entries. Static helpers copy an item's name, or
 * its name plus a link, to the clipboard and confirm with a toast. Each setter stores the dismiss
 * or item-click handler in a field and registers it on the PopupMenu at the same moment. The alias
 * accessors all read and write those same two fields.
 */
package app.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.common.data.SightRepository;
import com.quanefen.sight.common.util.ResourceHelper;
import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import java.util.Collections;

public final class ItemPopupMenu extends PopupMenu {

    public MenuItem favoriteItem;
    public MenuItem favoriteDelItem;
    public MenuItem searchItem;
    public MenuItem purchaseItem;

    public ItemPopupMenu(final Context context, final View anchor) {
        super(context, anchor);
        getMenuInflater().inflate(R.menu.item_menu, getMenu());

        // Define MenuItem
        favoriteItem = getMenu().findItem(R.id.item_favorite);
        favoriteDelItem = getMenu().findItem(R.id.item_favorite_del);
        searchItem = getMenu().findItem(R.id.item_search);
        purchaseItem = getMenu().findItem(R.id.item_purchase);

        // Search is the only entry left visible by default, so callers must show the favorite,
        // remove-favorite or purchase entries themselves as the item allows.
        favoriteItem.setVisible(false);
        favoriteDelItem.setVisible(false);
        purchaseItem.setVisible(false);
    }

    /**
     * These fields mirror what was registered on the base menu, so the getters can return it.
     */
    private OnDismissListener dismissListener;
    private OnMenuItemClickListener itemClickListener;

    // The screens set the dismiss handler as listener or callback, and the item-click handler as
    // callbacks or actionHandler.
    public OnDismissListener getListener() {
        return dismissListener;
    }

    /**
     * The field and the registration are updated together, so the stored listener matches the
     * active one as long as callers go through these setters.
     */
    public void setListener(OnDismissListener listener) {
        dismissListener = listener;
        setOnDismissListener(listener);
    }

    public OnDismissListener getCallback() {
        return getListener();
    }

    public void setCallback(OnDismissListener callback) {
        setListener(callback);
    }

    public OnMenuItemClickListener getCallbacks() {
        return itemClickListener;
    }

    public void setCallbacks(OnMenuItemClickListener callbacks) {
        itemClickListener = callbacks;
        setOnMenuItemClickListener(callbacks);
    }

    public OnMenuItemClickListener getActionHandler() {
        return getCallbacks();
    }

    public void setActionHandler(OnMenuItemClickListener actionHandler) {
        setCallbacks(actionHandler);
    }

    public static void copyName(Context context, String clipboardText) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Copied Text", clipboardText);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showFormattedToast("popup_message_item_copy_name", Toast.LENGTH_SHORT, null);
    }

    /**
     * The clipboard gets two lines: first clipboardText, then the LINK_LDST_EDB_NQ template
     * resolved with param as its only argument. The template comes from getNameByKey, and from
     * getZoneName only when that lookup returns an empty string.
     */
    public static void copyLink(Context context, String clipboardText, String param) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder strBuilder = new StringBuilder(clipboardText);
        strBuilder.append('\n');

        String linkText = SightRepository.INSTANCE.getNameByKey("LINK_LDST_EDB_NQ");
        if (!linkText.isEmpty()) {
            strBuilder.append(ResourceHelper.resolveText(context, linkText, Collections.singletonList(param)));
        }
        else {
            linkText = SightRepository.INSTANCE.getZoneName("LINK_LDST_EDB_NQ");
            strBuilder.append(ResourceHelper.resolveText(context, linkText, Collections.singletonList(param)));
        }

        ClipData clipData = ClipData.newPlainText("Copied Text", strBuilder.toString());
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.showFormattedToast("popup_message_item_copy_info", Toast.LENGTH_SHORT, null);
    }
}

/*
 * Helpers for the market favorites screen: counting entries by merchant state, filling category
 * filters with item data, and building the add, change or delete dialog for one favorite.
 * bindItemInfo sets the name, HQ flag and item data on each filter, and the dialog reads these in
 * change and delete modes. The dialog's buttons, switches and price input report only through the
 * listeners the caller passes in, and no state is kept here.
 */
package app.chatlog;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.common.data.SightRepository;
import app.db.repo.GameDataRepository;
import app.dto2.CategoryFilter;
import app.dto2.ItemListDto;
import app.key.ItemInfo;
import app.menu.ConfirmDialog;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.TextInput;
import com.quanefen.sight.common.util.NumberFormatter;
import com.quanefen.sight.common.util.ResourceHelper;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class MarketFavoriteUtils implements Serializable {
    /**
     * Counts entries whose merchant state is anything but 2 (a missing state counts). An empty
     * list gives 0.
     */
    public static int countActive(final List<ItemListDto.ItemEntry> list) {
        final Iterator<ItemListDto.ItemEntry> iterator = list.iterator();
        int n = 0;
        while (iterator.hasNext()) {
            final Integer state = iterator.next().getItem().getMerchantState();
            if (state != null && state == 2) {
                continue;
            }
            ++n;
        }
        return n;
    }

    /**
     * Fills each filter in place from the game data entry found by its id. Every id must resolve,
     * because the entry's name is read at once. hqOff is true only for hqState 0, so a value such
     * as 2 gives hqOff false.
     */
    public static void bindItemInfo(final List<CategoryFilter> list) {
        for (final CategoryFilter categoryFilter : list) {
            final ItemInfo entryByKey = GameDataRepository.findEntryByKey(categoryFilter.id);
            categoryFilter.itemName = entryByKey.name;
            boolean hqOff = false;
            if (categoryFilter.hqState == 0) {
                hqOff = true;
            }
            categoryFilter.hqOff = hqOff;
            categoryFilter.itemInfo = entryByKey;
        }
    }

    // n: 0 = add, 1 = change, 2 = delete (read-only view)
    public static void showFavoriteDialog(final Activity activity, final int n, final ItemInfo itemInfo, final CategoryFilter categoryFilter, final TextInput.OnTextChangedListener onTextChangedListener, final CompoundButton.OnCheckedChangeListener onCheckedChangeListener, final CompoundButton.OnCheckedChangeListener onCheckedChangeListener2, final View.OnClickListener onClickListener, final View.OnClickListener onClickListener2) {
        // Any n other than 1 or 2 behaves as add. itemInfo and its HQ flag are read in every
        // mode, so both must be non-null. categoryFilter must be non-null whenever n is not 0.
        String s;
        if (n != 1) {
            if (n != 2) {
                s = "Market_Favorite_Confirm_Add";
            }
            else {
                s = "Market_Favorite_Confirm_Delete";
            }
        }
        else {
            s = "Market_Favorite_Confirm_Change";
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, SightRepository.INSTANCE.findMenuEntry(s), null);
        // Inflated without attaching, because the dialog's addView adds the layout below.
        final LinearLayout linearLayout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.dialog_favorite_market, confirmDialog.parent, false);
        ((QUANEFENTextView)linearLayout.findViewById(R.id.txt_price_before)).setText(ResourceHelper.ResourceLookup.resolveString(activity, "market_favorite_add_price_before", null));
        ((QUANEFENTextView)linearLayout.findViewById(R.id.txt_price_after)).setText(ResourceHelper.ResourceLookup.resolveString(activity, "market_favorite_add_price_after", null));
        final TextView textView = (TextView)linearLayout.findViewById(R.id.txt_item_name);
        final TextInput textInput = (TextInput)linearLayout.findViewById(R.id.input_target_price);
        textInput.setSelectAllOnFocus(true);
        textInput.setEnabledInputClear(false);
        final TextView textView2 = (QUANEFENTextView)linearLayout.findViewById(R.id.txt_price_before);
        final QUANEFENTextView textView3 = (QUANEFENTextView)linearLayout.findViewById(R.id.txt_target_price);
        final QUANEFENTextView textView4 = (QUANEFENTextView)linearLayout.findViewById(R.id.txt_price_after);
        textView2.setText(ResourceHelper.ResourceLookup.resolveString(activity, "market_favorite_add_price_before", null));
        textView4.setText(ResourceHelper.ResourceLookup.resolveString(activity, "market_favorite_add_price_after", null));
        final Switch switch1 = (Switch)linearLayout.findViewById(R.id.switch_hq);
        final Switch switch2 = (Switch)linearLayout.findViewById(R.id.switch_notification);
        final QUANEFENTextView textView5 = (QUANEFENTextView)linearLayout.findViewById(R.id.txt_switch_hq);
        final QUANEFENTextView textView6 = (QUANEFENTextView)linearLayout.findViewById(R.id.txt_switch_notification);
        String name;
        // Add mode shows the name from itemInfo. Change and delete show the name stored on the
        // filter, which bindItemInfo fills.
        if (n != 0) {
            name = categoryFilter.itemName;
        }
        else {
            name = itemInfo.name;
        }
        textView.setText((CharSequence)name);
        // Unboxed in each comparison below; 0 means the item has no HQ form.
        final Integer canBeHq = itemInfo.hq;
        // Delete mode is read-only: the target price, HQ choice and notification setting appear as
        // text, and the only button is OK.
        if (n == 2) {
            textView3.setVisibility(View.VISIBLE);
            textInput.setVisibility(View.GONE);
            switch1.setVisibility(View.GONE);
            switch2.setVisibility(View.GONE);
            textView6.setVisibility(View.VISIBLE);
            // Example: a targetPrice of 0 shows the "none" text and hides the after-price label,
            // while 1500 shows the formatted number with the label. targetPrice is unboxed here,
            // so it must be non-null.
            if (categoryFilter.targetPrice <= 0) {
                textView3.setText(R.string.market_favorite_add_price_none);
                textView4.setVisibility(View.GONE);
            }
            else {
                textView3.setText((CharSequence)NumberFormatter.format(categoryFilter.targetPrice.intValue()));
                textView4.setVisibility(View.VISIBLE);
            }
            // For an item with no HQ form, the HQ line always reads the "none" text, whatever
            // hqState holds.
            if (canBeHq != 0) {
                int text;
                // Only hqState 1 reads as on; 0 and any other value read as off.
                if (categoryFilter.hqState == 1) {
                    text = R.string.market_favorite_add_hq_on;
                }
                else {
                    text = R.string.market_favorite_add_hq_off;
                }
                textView5.setText(text);
            }
            else {
                textView5.setText(R.string.market_favorite_add_hq_none);
            }
            if (categoryFilter.notifyEnabled) {
                textView6.setText(R.string.format_switch_on);
            }
            else {
                textView6.setText(R.string.format_switch_off);
            }
            confirmDialog.addButton(R.string.common_button_ok, onClickListener);
        }
        else {
            // Add and change modes are editable. The listeners are attached before the initial
            // values below are set, so the switch listeners can be told of those starting states
            // whenever setChecked changes a switch.
            textView3.setVisibility(View.GONE);
            textInput.setVisibility(View.VISIBLE);
            textInput.setHint(R.string.market_favorite_add_price_none);
            textInput.setOnTextChangedListener(onTextChangedListener);
            switch1.setOnCheckedChangeListener(onCheckedChangeListener);
            switch2.setOnCheckedChangeListener(onCheckedChangeListener2);
            // The HQ switch is offered only for an item with an HQ form. Otherwise fixed "none"
            // text stands in its place.
            if (canBeHq != 0) {
                switch1.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.GONE);
            }
            else {
                switch1.setVisibility(View.GONE);
                textView5.setVisibility(View.VISIBLE);
                textView5.setText(R.string.market_favorite_add_hq_none);
            }
            // Add mode clears only the notification switch. The HQ switch keeps its layout state,
            // and the price input stays empty behind its hint.
            if (n != 1) {
                switch2.setChecked(false);
            }
            else {
                // A price of 0 or below is not prefilled, so the "none" hint shows; 0 leaves the
                // hint and 800 fills in "800".
                if (categoryFilter.targetPrice > 0) {
                    textInput.setText(String.valueOf(categoryFilter.targetPrice));
                }
                boolean checked = false;
                if (categoryFilter.hqState == 1) {
                    checked = true;
                }
                switch1.setChecked(checked);
                switch2.setChecked(categoryFilter.notifyEnabled);
            }
            // Both editable modes submit through onClickListener. The mode is not passed to it, so
            // the caller must know which mode it opened.
            confirmDialog.addButton(R.string.dialog_market_favorite_add_submit, onClickListener);
        }
        // onClickListener2 becomes the dialog's dismiss listener in every mode. The content is
        // added before show, so the dialog opens with it in place.
        confirmDialog.dismissListener = onClickListener2;
        confirmDialog.addView(linearLayout);
        confirmDialog.show();
    }
}

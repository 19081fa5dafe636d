/*
 * Concrete binding of home_menu_button. Each observed setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings takes and clears the bits under the lock and
 * updates only the affected views. The badge count is never set directly: it is read from the
 * option param's ObservableField, which each rebind touching it registers as local field 0, so
 * changes to the count come back through onFieldChange as bit 1. The layout param, category and
 * sub-category are only stored and are never shown.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import param.HomeMenuButtonLayoutParam;
import param.MenuButtonOptionParam;

/**
 * Colours the button (title in mainColor, card in subColor), shows the option's observed badge
 * count above 0, the new-feature mark and the divider.
 */
public final class HomeMenuButtonBinding2 extends HomeMenuButtonBinding {
    private final LinearLayout mboundView1;
    private final QUANEFENTextView mboundView3;
    private final QUANEFENAppIcon mboundView4;
    private final View mboundView5;
    // Bit 1: badge count changed, 2: optionParam, 4: mainColor, 8: subColor, 16: hasNewFeature,
    // 32: isDivider, 64: full rebind
    public long mDirtyFlags = -1L;

    public HomeMenuButtonBinding2(DataBindingComponent bindingComponent, View root) {
        // The 6 slots are 0 root frame, 1 card, 2 title, 3 badge text, 4 new-feature icon and 5
        // divider; there are no includes or id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }

    private HomeMenuButtonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (QUANEFENTextView) bindings[2]);
        ((FrameLayout) bindings[0]).setTag(null);
        mboundView1 = (LinearLayout) bindings[1];
        mboundView1.setTag(null);
        title.setTag(null);
        mboundView3 = (QUANEFENTextView) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (QUANEFENAppIcon) bindings[4];
        mboundView4.setTag(null);
        mboundView5 = (View) bindings[5];
        mboundView5.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is the full-rebind bit, and every mask in executeBindings includes it.
            mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value change (field id 0) of the badge-count field in slot 0 marks bit 1;
        // anything else returns false.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public void setLayoutParam(HomeMenuButtonLayoutParam layoutParam) {
        // Sets no bit and requests no rebind, because no view in executeBindings reads the layout
        // param.
        this.mLayoutParam = layoutParam;
    }

    @Override
    public void setOptionParam(MenuButtonOptionParam optionParam) {
        // A new option param may carry a different badge field, so bit 2 reruns the badge block,
        // which re-registers the listener.
        this.mOptionParam = optionParam;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public void setMainColor(Integer mainColor) {
        this.mMainColor = mainColor;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        requestRebind();
    }

    @Override
    public void setSubColor(Integer subColor) {
        this.mSubColor = subColor;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        requestRebind();
    }

    @Override
    public void setCategory(app.ui.MenuCategory category) {
        // Only stored; no dirty bit is set, since nothing here displays the category.
        this.mCategory = category;
    }

    @Override
    public void setSubCategory(app.ui.HomeSubCategory subCategory) {
        this.mSubCategory = subCategory;
    }

    @Override
    public void setHasNewFeature(Boolean hasNewFeature) {
        this.mHasNewFeature = hasNewFeature;
        synchronized (this) {
            mDirtyFlags |= 16L;
        }
        requestRebind();
    }

    @Override
    public void setIsDivider(Boolean isDivider) {
        this.mIsDivider = isDivider;
        synchronized (this) {
            mDirtyFlags |= 32L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock keeps bits set by a concurrent setter
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // 67 = 64 | 2 | 1: the block runs on a full rebind, on a new option param, or on a change
        // of the count itself.
        if ((dirtyFlags & 67L) != 0L) {
            // A null option param gives a null field.
            ObservableField<Integer> badgeCount = mOptionParam != null ? mOptionParam.getBadgeCount() : null;
            // Registering here keeps the listener on whichever field the current param returns,
            // and passing null drops the registration.
            updateRegistration(0, badgeCount);
            Integer count = badgeCount != null ? badgeCount.get() : null;
            // For example, a count of 5 shows "5" and is visible, while 0, a negative count or
            // null clears the text and sets the view to GONE.
            boolean showBadge = count != null && count > 0;
            mboundView3.setText(showBadge ? String.valueOf(count) : null);
            mboundView3.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
        // 68 = 64 | 4. A null colour skips the call, so the title keeps its previous colour.
        if ((dirtyFlags & 68L) != 0L && mMainColor != null) {
            title.setTextColor(mMainColor);
        }
        // 72 = 64 | 8. As with the title, a null colour leaves the earlier background in place.
        if ((dirtyFlags & 72L) != 0L && mSubColor != null) {
            mboundView1.setBackgroundColor(mSubColor);
        }
        if ((dirtyFlags & 80L) != 0L) {
            // 80 = 64 | 16. A null hasNewFeature unboxes to false and hides the mark.
            mboundView4.setVisibility(ViewDataBinding.safeUnbox(mHasNewFeature) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 96L) != 0L) {
            // 96 = 64 | 32. A null isDivider unboxes to false and hides the divider.
            mboundView5.setVisibility(ViewDataBinding.safeUnbox(mIsDivider) ? View.VISIBLE : View.GONE);
        }
    }
}

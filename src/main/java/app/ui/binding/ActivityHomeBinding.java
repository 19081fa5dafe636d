/*
 * Binds the home screen layout directly to ViewDataBinding, with no abstract parent. The static
 * table gives 16 view ids the slots 1 to 16, mapBindings gathers them with the root in slot 0, and
 * the constructor casts each slot into a final field. The layout has no variables, so
 * invalidateAll, hasPendingBindings and executeBindings only manage one dirty flag. inflate
 * creates the binding from activity_home.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/** Binding of activity_home: the character header, the menu pages and the drawer (no variables). */
public final class ActivityHomeBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final FrameLayout mainContainer;
    public final ImageView viewCharacter;
    public final FrameLayout frameCharacter;
    public final QUANEFENTextView txtCharacterName;
    public final QUANEFENTextView txtWorldName;
    public final QUANEFENAppIcon btnMenu;
    public final ViewPager2 viewPager;
    public final LinearLayout drawerContainer;
    public final QUANEFENTextView btnChangeCharacter;
    public final QUANEFENTextView btnOnlineStatusOn;
    public final QUANEFENTextView btnOnlineStatusOff;
    public final QUANEFENTextView btnNews;
    public final QUANEFENTextView btnEditHome;
    public final QUANEFENTextView btnServiceUsage;
    public final QUANEFENTextView btnReview;
    public final QUANEFENTextView btnSettings;
    /**
     * drawer_layout has no entry; the root view fills slot 0 and is read as the DrawerLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_container, 1);
        sViewsWithIds.put(R.id.view_character, 2);
        sViewsWithIds.put(R.id.frame_character, 3);
        sViewsWithIds.put(R.id.txt_character_name, 4);
        sViewsWithIds.put(R.id.txt_world_name, 5);
        sViewsWithIds.put(R.id.btn_menu, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.drawer_container, 8);
        sViewsWithIds.put(R.id.btn_change_character, 9);
        sViewsWithIds.put(R.id.btn_online_status_on, 10);
        sViewsWithIds.put(R.id.btn_online_status_off, 11);
        sViewsWithIds.put(R.id.btn_news, 12);
        sViewsWithIds.put(R.id.btn_edit_home, 13);
        sViewsWithIds.put(R.id.btn_service_usage, 14);
        sViewsWithIds.put(R.id.btn_review, 15);
        sViewsWithIds.put(R.id.btn_settings, 16);
    }

    public long mDirtyFlags = -1L;

    public ActivityHomeBinding(DataBindingComponent bindingComponent, View root) {
        // 17 slots: the root plus the 16 listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, so no change listeners are registered.
        super(bindingComponent, root, 0);
        // Casts the root, so the layout's root view must be a DrawerLayout or construction throws
        // ClassCastException.
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.mainContainer = (FrameLayout) bindings[1];
        this.viewCharacter = (ImageView) bindings[2];
        this.frameCharacter = (FrameLayout) bindings[3];
        this.txtCharacterName = (QUANEFENTextView) bindings[4];
        this.txtWorldName = (QUANEFENTextView) bindings[5];
        this.btnMenu = (QUANEFENAppIcon) bindings[6];
        // Example: view_pager maps to slot 7 and is cast to ViewPager2. Moving an id in the table
        // without moving its cast here either throws during construction or binds a different view
        // of the same type.
        this.viewPager = (ViewPager2) bindings[7];
        this.drawerContainer = (LinearLayout) bindings[8];
        this.btnChangeCharacter = (QUANEFENTextView) bindings[9];
        this.btnOnlineStatusOn = (QUANEFENTextView) bindings[10];
        this.btnOnlineStatusOff = (QUANEFENTextView) bindings[11];
        this.btnNews = (QUANEFENTextView) bindings[12];
        this.btnEditHome = (QUANEFENTextView) bindings[13];
        this.btnServiceUsage = (QUANEFENTextView) bindings[14];
        this.btnReview = (QUANEFENTextView) bindings[15];
        this.btnSettings = (QUANEFENTextView) bindings[16];
        // Clears the root's plain tag once mapping is done, leaving that tag free for app code.
        drawerLayout.setTag(null);
        // Lets DataBindingUtil.getBinding return this binding from the root.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the dirty flag and requests a rebind, so a later frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock keeps this read consistent with invalidateAll and executeBindings when they
            // are called from other threads.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no variables to apply, so a rebind only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent or attachment; the caller adds the root itself, for example
        // with setContentView.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_home, null, false, null);
    }
}

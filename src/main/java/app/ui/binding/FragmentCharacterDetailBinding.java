/*
 * Pushes a CharacterDetailSheet.ViewData onto the character detail layout: the portrait's width
 * and image, the face image, the name, the job icon with its role colour, the free company name,
 * the three crest image layers, and click actions for the character and free company links.
 * setData stores the data and sets dirty bit 1, and invalidateAll sets bit 2. Each call then asks
 * the framework for a rebind, which ends in executeBindings. That method reads and clears the
 * flags under the lock and rewrites every bound view from the current data. The four views found
 * by ID are only exposed, for the owner to wire up.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import animation.ViewBindingsKt;
import app.dto2.EntryData;
import app.market.category.CharacterDetailSheet;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

/**
 * Binding of fragment_character_detail: shows the sheet's ViewData (portrait, face, name, job icon,
 * free company crest and the Lodestone links).
 */
public final class FragmentCharacterDetailBinding extends ViewDataBinding {
    /**
     * Maps layout IDs to slots in the array that mapBindings fills, so views that carry no binding
     * tag can still be reached by index.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 10 are the bound views, found by their binding_N tags
        sViewsWithIds.put(R.id.close_button, 11);
        sViewsWithIds.put(R.id.content_container, 12);
        sViewsWithIds.put(R.id.skill_grid, 13);
        sViewsWithIds.put(R.id.bottom_container, 14);
    }

    public final QUANEFENAppIcon closeButton;
    public final LinearLayout contentContainer;
    public final GridView skillGrid;
    public final LinearLayout bottomContainer;

    private final AspectRatioImageView mboundView1;
    private final ImageView mboundView2;
    private final QUANEFENTextView mboundView3;
    private final QUANEFENAppIcon mboundView4;
    private final QUANEFENTextView mboundView5;
    private final QUANEFENTextView mboundView6;
    private final ImageView mboundView7;
    private final ImageView mboundView8;
    private final ImageView mboundView9;
    private final QUANEFENTextView mboundView10;

    private CharacterDetailSheet.ViewData mData;
    // Bit 1: data changed, bit 2: full rebind requested
    public long mDirtyFlags = -1L;

    public FragmentCharacterDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots: 0 is the root, 1 to 10 the tagged views and 11 to 14 the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private FragmentCharacterDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.closeButton = (QUANEFENAppIcon) bindings[11];
        this.contentContainer = (LinearLayout) bindings[12];
        this.skillGrid = (GridView) bindings[13];
        this.bottomContainer = (LinearLayout) bindings[14];
        ((View) bindings[0]).setTag(null);
        this.mboundView1 = (AspectRatioImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (QUANEFENTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (QUANEFENAppIcon) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (QUANEFENTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (QUANEFENTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (QUANEFENTextView) bindings[10];
        this.mboundView10.setTag(null);
        // Lets the binding be found again from the root view through the library's dataBinding
        // tag.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Requests the first pass with bit 2, so the views are filled even if setData is never
        // called (all with null or 0 values).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        return false;
    }

    public void setData(CharacterDetailSheet.ViewData data) {
        this.mData = data;
        synchronized (this) {
            // ORed, not assigned, so a pending full-rebind bit set earlier is kept.
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    public CharacterDetailSheet.ViewData getData() {
        return mData;
    }

    /** The bound data, under the name the portrait tap reads it by. */
    public CharacterDetailSheet.ViewData getImageDto() {
        return mData;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only bits 1 and 2 matter. For example, flags 2 after invalidateAll give 2 & 3 = 2 and
        // rebind; flags 0 mean nothing was requested since the last pass, so the method returns.
        if ((dirtyFlags & 3L) == 0L) {
            return;
        }
        // The field is read once into a local so the whole pass uses the same data object.
        CharacterDetailSheet.ViewData data = mData;
        EntryData.Payload character = null;
        String bodyUrl = null;
        String faceUrl = null;
        String lodestoneUrl = null;
        String jobIcon = null;
        int jobRoleColor = 0;
        String fcLodestoneUrl = null;
        String crestBaseUrl = null;
        String crestFrameUrl = null;
        String crestSymbolUrl = null;
        int imageWidth = 0;
        // With null data every value keeps its default, so each view is still written, with null
        // text, null URLs, width 0 and colour 0.
        if (data != null) {
            character = data.getCharacter();
            bodyUrl = data.getCharacterBodyUrl();
            faceUrl = data.getCharacterFaceUrl();
            lodestoneUrl = data.getCharacterLodestoneUrl();
            jobIcon = data.getJobIcon();
            jobRoleColor = data.getJobRoleColor();
            fcLodestoneUrl = data.getFcLodestoneUrl();
            crestBaseUrl = data.getFcCrestBaseUrl();
            crestFrameUrl = data.getFcCrestFrameUrl();
            crestSymbolUrl = data.getFcCrestSymbolUrl();
            imageWidth = data.getCharacterImageWidth();
        }
        // Name and free company name come from the character payload, so they are null when either
        // the data or its character is null.
        String name = character != null ? character.getName() : null;
        String fcName = character != null ? character.getFreeCompanyName() : null;

        ViewBindingsKt.setViewWidth(mboundView1, imageWidth);
        ViewBindingsKt.loadImage(mboundView1, bodyUrl);
        ViewBindingsKt.loadImage(mboundView2, faceUrl);
        mboundView3.setText(name);
        mboundView4.setText(jobIcon);
        // A role colour of 0, as when data is null, is a fully transparent text colour.
        mboundView4.setTextColor(jobRoleColor);
        // The character link view gets a click action built from the character's Lodestone URL;
        // the free company link below is set up the same way.
        ViewBindingsKt.setClickAction(mboundView5, lodestoneUrl);
        mboundView6.setText(fcName);
        ViewBindingsKt.loadImage(mboundView7, crestBaseUrl);
        ViewBindingsKt.loadImage(mboundView8, crestFrameUrl);
        ViewBindingsKt.loadImage(mboundView9, crestSymbolUrl);
        ViewBindingsKt.setClickAction(mboundView10, fcLodestoneUrl);
    }

    public static FragmentCharacterDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_character_detail, root, attachToRoot, null);
    }
}

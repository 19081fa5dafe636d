/*
 * Binds an EditHomeMenuActivity.ViewData page state to the page-navigation views of the
 * edit-home-menu layout. The constructor looks up 13 views through mapBindings and
 * INDEX_BY_VIEW_ID, clears their tags and marks everything dirty. setPageData and invalidateAll
 * set bits in dirtyFlags under a lock and request a rebind. executeBindings later takes and clears
 * those bits and, if either is set, derives button opacity, clickability and the two count texts
 * from the page numbers.
 */
package app.ui.binding

import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.view.EditHomeMenuActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.databinding.ActivityEditHomeMenuBinding
import com.square_enix.android_googleplay.ffxivcomapp_j.R as AppR

class EditHomeMenuBinding: ActivityEditHomeMenuBinding {
    /**
     * Bit flags of pending updates. The constructor's invalidateAll call replaces the initial
     * all-ones value with 2.
     */
    var dirtyFlags: Long = -1L

    constructor(bindingComponent: DataBindingComponent?, view: View): this(
        bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, INDEX_BY_VIEW_ID))

    private constructor(
        bindingComponent: DataBindingComponent?,
        view: View,
        os: Array<Any?>
    ) : super(
        bindingComponent,
        view,
        os[12] as ImageView,
        os[6] as QUANEFENAppIcon,
        os[5] as QUANEFENAppIcon,
        os[2] as QUANEFENAppIcon,
        os[1] as QUANEFENAppIcon,
        os[7] as AspectRatioImageView,
        os[11] as QUANEFENTextView,
        os[10] as RoundedCornersLinearLayout,
        os[9] as ViewPager2) {

        this.leftCountView = os[3] as QUANEFENTextView
        this.leftCountView.tag = null
        this.rightCountView = os[4] as QUANEFENTextView
        this.rightCountView.tag = null

        this.firstButton.tag = null
        this.prevButton.tag = null
        this.nextButton.tag = null
        this.lastButton.tag = null
        (os[0] as FrameLayout).tag = null
        // Registers this binding on the root view under the data-binding tag id.
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    val leftCountView: QUANEFENTextView
    val rightCountView: QUANEFENTextView

    public override fun invalidateAll() {
        synchronized(this) {
            // Bit 1 marks a full invalidation and bit 0 a pageData change; executeBindings
            // updates views when either is set.
            dirtyFlags = 2
        }
        requestRebind()
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * No observable fields are tracked, so field changes never trigger a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean = false

    override fun setPageData(pageData: EditHomeMenuActivity.ViewData?) {
        this.mPageData = pageData
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        notifyPropertyChanged(17)

        requestRebind()
    }

    public override fun executeBindings() {
        val dirtyFlags: Long

        // The flags are read and cleared in one locked step, so a setPageData call from another
        // thread during the update leaves its bit set for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val menuCounts: EditHomeMenuActivity.ViewData? = this.mPageData
        // Missing data or missing page values count as 0, which makes every enabled flag below
        // false.
        val countBuilderLeft = if(menuCounts?.currentPage != null) menuCounts.currentPage else 0
        val countBuilderRight = if(menuCounts?.totalPage != null) menuCounts.totalPage else 0
        val countBuilderAll: Int = if(menuCounts?.maxPage != null) menuCounts.maxPage else 0
        // Example: currentPage 2, totalPage 3 and maxPage 3 give backEnabled and nextEnabled true
        // (2 > 1, 2 < 3), backAllEnabled true (3 > 1) and nextAllEnabled false (3 < 3 fails). The
        // matching opacities are then 1, 1, 1 and 0.25.
        val backEnabled = countBuilderLeft > 1
        val nextEnabled = countBuilderLeft < countBuilderRight
        val backAllEnabled = countBuilderRight > 1
        val nextAllEnabled = countBuilderRight < countBuilderAll
        val opaqueBack = if (backEnabled) 1f else 0.25f
        val opaqueBackAll = if (backAllEnabled) 1f else 0.25f
        val opaqueNext = if (nextEnabled) 1f else 0.25f
        val opaqueNextAll = if (nextAllEnabled) 1f else 0.25f

        // Views are only updated when the variable changed or everything was invalidated
        if((dirtyFlags and 3L) == 0L) return

        // View.setAlpha exists only from API 11, so older builds skip the opacity step but still
        // update clickability and the count texts.
        if(ViewDataBinding.getBuildSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
            firstButton.alpha = opaqueNext
            prevButton.alpha = opaqueNextAll
            nextButton.alpha = opaqueBackAll
            lastButton.alpha = opaqueBack
        }
        firstButton.isClickable = nextEnabled
        nextButton.isClickable = backAllEnabled
        lastButton.isClickable = backEnabled

        leftCountView.text = countBuilderLeft.toString()
        rightCountView.text = countBuilderRight.toString()
    }

    companion object {
        /**
         * Maps layout view ids to slots in the array that mapBindings returns, which the
         * constructors cast to typed views by position.
         */
        val INDEX_BY_VIEW_ID: SparseIntArray = SparseIntArray().apply {
            put(AppR.id.img_background_blur, 7)
            put(AppR.id.view_container, 8)
            put(AppR.id.viewpager_pages, 9)
            put(AppR.id.view_new_feature_count, 10)
            put(AppR.id.txt_new_feature_count, 11)
            put(AppR.id.badge_new, 12)
        }

    }
}

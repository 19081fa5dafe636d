/*
 * Bottom sheet that lists one wallpaper category in a grid. onCreateView inflates the data-bound
 * layout and titles the toolbar from the category's string tag. It then picks a column count and
 * attaches a WallpaperAdapter fed with the category's wallpapers, this fragment and the result
 * handler. onViewCreated opens the sheet fully expanded at a fixed height. The binding is dropped
 * in onDestroyView, and the fragment unregisters from ImageLoader in onDestroy.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.adapter.WallpaperAdapter
import app.ui.binding.ViewBindingBase
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ResultCallback
import app.ui.handlers.WallpaperCategoryData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import image.ImageLoader

class WallpaperSelectionDialog(private val category: WallpaperCategoryData, private val wallpaperCategoryHandler: ResultCallback) : BottomSheetDialogFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Valid only between onCreateView and onDestroyView. The !! uses below rely on that window.
     */
    private var binding: ViewBindingBase? = null
    /**
     * requireContext runs on first access, which must happen while attached. After that the
     * context is cached.
     */
    private val contextLazy = lazy { requireContext() }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_background_selection, container, false, null)
        val inflated = binding!!
        val name = ResourceHelper.ResourceLookup.resolveString(contextLazy.value, category.categoryStringTag, null)
        inflated.toolbar.setTitle(name)
        val recyclerView = binding!!.recyclerBackgroundList
        // Divides loginAttempts by the display density and truncates. For example, 1440 at density
        // 2.0 gives 720, and 1080 at 3.0 gives 360.
        val dpmVal = ((SightApplication.instance.loginAttempts / SightApplication.instance.resources.displayMetrics.density).toInt())
        // Only values above 600 get three columns. So 720 gives 3, while 600 exactly or 360 gives
        // 2.
        val spanCount = if (dpmVal > 600) 3 else 2
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.adapter = WallpaperAdapter(
            contextLazy.value,
            category.wallpaperDataList,
            this,
            wallpaperCategoryHandler
        )
        binding!!.closeButton.setOnClickListener(ButtonClickListener(recyclerView, 21))

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends this fragment's registration with the shared ImageLoader once the fragment itself
        // is destroyed.
        ImageLoader.getInstance().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the dialog is not a BottomSheetDialog, or the sheet view cannot be found, the sheet
        // keeps its default sizing and state.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val behavior = bottomSheetDialog.behavior ?: return
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        bottomSheet.layoutParams.height = SightApplication.instance.syncCount
        // 3 is BottomSheetBehavior.STATE_EXPANDED. With skipCollapsed on, hiding goes straight
        // from expanded to hidden, and isHideable allows that hidden state.
        behavior.setState(3)
        behavior.skipCollapsed = true
        behavior.isHideable = true
    }
}

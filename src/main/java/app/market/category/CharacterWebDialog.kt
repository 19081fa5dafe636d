/*
 * Shows a character's profile page in a full-height bottom sheet through an embedded web view,
 * with buttons to close the sheet or open the page in an external browser. The character ID is
 * stored in the fragment arguments and read back through lodestoneCid. onViewCreated first sizes
 * and expands the sheet, then builds the page address from repository templates and hands it to
 * the web view.
 */
package app.market.category

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.data.SightRepository
import app.ui.binding.FragmentCharacterWebViewBinding
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.StringUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Dialog hiển thị lodestone trang cá nhân.
 */
class CharacterWebDialog() : BottomSheetDialogFragment() {

    /** The character goes into the arguments, so the sheet rebuilt after a rotation shows the same profile. */
    constructor(lodestoneCid: String) : this() {
        arguments = Bundle().apply { putString("lodestoneCid", lodestoneCid) }
    }

    /**
     * Read from the arguments on each access, so a sheet the framework recreates from saved
     * arguments still has the ID.
     */
    private val lodestoneCid: String get() = arguments?.getString("lodestoneCid") ?: ""

    /** View Binding instance */
    private var binding: FragmentCharacterWebViewBinding? = null

    /** context 遅延取得 */
    private val lazyContext by lazy { requireContext() }

    /** The lazily read context, as the click handlers take it. */
    val contextLazy: Lazy<Context> = lazy { lazyContext }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCharacterWebViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here means binding!! is valid only between onCreateView and
        // onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.statusBarColor = android.graphics.Color.BLACK
        // Bottom padding equal to the navigation bar height lets the end of the page scroll clear
        // of that bar.
        binding!!.webView.setPadding(0, 0, 0, SightApplication.instance.navigationBarHeight)

        // bottom sheet setup; stops here when the sheet view is missing
        (dialog as? BottomSheetDialog)?.behavior?.let { behavior ->
            val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
            val layoutParams = sheet.layoutParams
            // Height is the screen height less 16dp in pixels; applyDimension scales by density,
            // so with density 2.0 and a 2000px screen the sheet is 2000 - 32 = 1968px.
            layoutParams.height = SightApplication.instance.screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, lazyContext.resources.displayMetrics).toInt()

            // Opens expanded with a full-screen peek height; skipCollapsed makes a downward drag
            // hide the sheet rather than stop half open, which needs isHideable.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior.setPeekHeight(SightApplication.instance.screenHeight)
            behavior.skipCollapsed = true
            behavior.isHideable = true

            binding!!.run {
                btnClose.setOnClickListener { dismiss() }
            }
        }

        // URL lookup
        val linkUrlTemplatePrefix = SightRepository.getZoneName("LINK_LDST_CHARACTER")
        // Each template is filled with the character ID as its only argument; the first result is
        // the address shared by the web view and the browser button.
        val linkUrl = ResourceHelper.ResourceLookup.resolveString(lazyContext, linkUrlTemplatePrefix, listOf(lodestoneCid))
        val connectUrlHint = SightRepository.getZoneName("WHITE_LDST_CHARACTER")
        val errorRegionExplain = ResourceHelper.ResourceLookup.resolveString(lazyContext, connectUrlHint, listOf(lodestoneCid))

        binding!!.run {
            // ACTION_VIEW hands the same address to whichever app handles it, outside this sheet.
            btnBrowser.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))) }
            webView.setWebViewData(
                CommonEmbeddedWebView.WebViewData(
                    linkUrl,
                    errorRegionExplain,
                    "Webview_HttpError_LDST",
                    StringUtil.getLodestoneUserAgent("XIV-Companion for Android")
                )
            )
        }
    }
}

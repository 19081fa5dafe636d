/*
 * Shows a bottom sheet for importing alarms. It displays the current session's alarm count, a text
 * area in the axis font, a Lodestone link, and Import and Close buttons. The binding lives from
 * onCreateView to onDestroyView, and onViewCreated fills it in and then sizes and expands the
 * sheet from values on SightApplication. The host activity is reached through Callback, whose
 * onAlarmsImported by default forwards to onImportRequested.
 */
package app.market.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.setClickAction
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.menu.TapListener
import app.ui.TypefaceCache
import app.ui.binding.FragmentEorzeaAlarmImportBinding
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Collections

/**
 * Shown over EorzeaAlarmActivity, which implements Callback. Having no constructor arguments, it
 * is rebuilt with the activity.
 */
class EorzeaAlarmImportDialog : BottomSheetDialogFragment() {

    /**
     * The activity is cast on every access, so after recreation this returns the current activity.
     * It throws if the fragment is detached or the activity does not implement Callback.
     */
    val listener: Callback get() = requireActivity() as Callback
    /**
     * Lazy, so requireContext is called only when first used while attached.
     */
    private val contextLazy: Lazy<Context> = lazy { requireContext() }
    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        val inflated = FragmentEorzeaAlarmImportBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?,
    ) {
        super.onViewCreated(view, bundle)
        // The binding is non-null only while the view exists.
        val binding = binding!!

        val alarmDao = SightDatabaseProvider.getInstance().getDatabase().alarmDao()
        // Throws if there is no session key.
        val sessionKey = SightApplication.instance.sessionKey!!
        val alarmCountText = alarmDao.countAlarms(sessionKey).toString()
        binding.alarmCount.setText(alarmCountText)
        val typeface = TypefaceCache.loadTypeface(activityContext, activityContext.getString(R.string.font_axis))

        binding.alarmText.setTypeface(typeface)

        // The scroll view and the text container share one TapListener.
        val listener = TapListener(this, 1)
        binding.scrollView.setOnTouchListener(listener)
        binding.textContainer.setOnTouchListener(listener)

        // Builds the Lodestone link from a keyed string and the Lodestone language string.
        val resolvedUrl = ResourceHelper.ResourceLookup.resolveString(activityContext, SightRepository.getZoneName("LINK_LDST_COMMAND_ALARM"), Collections.singletonList(activityContext.getString(R.string.LANG_lodestone)))
        binding.btnLodestone.setClickAction(resolvedUrl)

        // The Import button gets a ButtonClickListener built with this fragment and 18.
        val buttonClickListener = ButtonClickListener(this, 18)
        binding.btnImport.setOnClickListener(buttonClickListener)

        val clickListener = ClickHandler(this, 21)
        binding.btnClose.setOnClickListener(clickListener)

        // If there is no BottomSheetDialog or sheet view, the sheet keeps its default sizing.
        val behavior = (dialog as? BottomSheetDialog)?.behavior ?: return
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        // The height comes from syncCount and the bottom padding from retryCount.
        bottomSheet.getLayoutParams().height = SightApplication.instance.syncCount
        val contentBinding = this.binding
        val retryCount = SightApplication.instance.retryCount
        contentBinding!!.contentLayout.setPadding(0, 0, 0, retryCount)
        // State 3 is BottomSheetBehavior.STATE_EXPANDED. With skipCollapsed and hideable set,
        // dragging down dismisses the sheet.
        behavior.setState(3)

        behavior.setPeekHeight(SightApplication.instance.syncCount)
        behavior.setSkipCollapsed(true)
        behavior.setHideable(true)
    }
    val activityContext: Context
        get() = contextLazy.value
    /**
     * Public and nullable, and cleared in onDestroyView.
     */
    var binding: FragmentEorzeaAlarmImportBinding? = null

    interface Callback {
        /**
         * This is the only member an implementer has to supply.
         */
        fun onImportRequested()

        /** Alarms were added, so the list is read again. */
        fun onAlarmsImported() = onImportRequested()
    }
}

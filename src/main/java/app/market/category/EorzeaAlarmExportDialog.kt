/*
 * Shows a bottom sheet with the number of alarms saved for the current session and all those
 * alarms written out as text commands, one per line. The binding is created in onCreateView and
 * cleared in onDestroyView, and onViewCreated relies on it in between. onViewCreated reads the
 * alarm DAO, builds the localized command text, wires the touch and button handlers, and then
 * sizes and expands the sheet from values held on SightApplication.
 */
package app.market.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.setClickAction
import app.alarm.AlarmComparator
import app.alarm.AlarmLocalizer
import app.chat.ui.TouchListener
import app.common.data.SightRepository
import app.db.SightDatabaseProvider
import app.dto.EorzeaAlarmDto
import app.ui.TypefaceCache
import app.ui.binding.FragmentEorzeaAlarmExportBinding
import app.ui.handlers.ClickHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants
import java.util.Collections

class EorzeaAlarmExportDialog : BottomSheetDialogFragment() {

    /**
     * Lazy, so requireContext runs on first use in onViewCreated, when the fragment is attached,
     * and not at construction, where it would throw.
     */
    private val contextLazy: Lazy<Context> = lazy { requireContext() }
    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?,
    ): View {
        val inflated = FragmentEorzeaAlarmExportBinding.inflate(inflater, container, false)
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
        // The binding is non-null only between onCreateView and onDestroyView.
        val binding = binding!!
        val alarmDao = SightDatabaseProvider.getInstance().getDatabase().alarmDao()
        // Needs a session key and throws if it is null.
        val sessionKey = SightApplication.instance.sessionKey!!
        val alarmCountText = alarmDao.countAlarms(sessionKey).toString()
        binding.alarmCount.setText(alarmCountText)
        val typeface = TypefaceCache.loadTypeface(activityContext, activityContext.getString(R.string.font_axis))
        binding.alarmText.setTypeface(typeface)
        // The localizer must be loaded before get returns its tokens.
        AlarmLocalizer.load(context)
        val localizer = AlarmLocalizer.get(context)
        val alarms: List<EorzeaAlarmDto> = SightApplication.instance.sessionKey?.let { SightDatabaseProvider.getInstance().getDatabase().alarmDao().findAlarms(it) } ?: emptyList()
        val sortedAlarms = alarms.sortedWith(AlarmComparator())
        val separator = SharedConstants.SEPARATOR
        // One alarm command per line
        val lines = sortedAlarms.map {
            // Repeating alarms get the repeat token and a separator in front of the time.
            val repeatPart = if (it.repeat) localizer.repeat + separator else ""
            // Any base time other than "st", "lt" or "et" produces an empty token, so the
            // separator follows the quoted description directly.
            val baseTimePart = when (it.baseTime) {
                "st" -> localizer.st
                "lt" -> localizer.lt
                "et" -> localizer.et
                else -> ""
            }
            // Eorzea-based alarms leave out the hours. For example, an alarm with hours 7 and mins
            // 30 that is not Eorzea-based gives "0730", while the Eorzea-based form gives just
            // "30".
            val hoursPart = if (it.isEorzeaBased()) "" else java.lang.String.format("%02d", it.hours)
            val minutesPart = java.lang.String.format("%02d", it.mins)
            val minutesBefore = it.minutesBefore.toString()
            // Every occurrence of "se" in the sound code is replaced with the localized token.
            val soundPart = it.sound.replace("se", localizer.se)
            val alarmCommand = localizer.alarm
            val description = it.description
            "$alarmCommand \"$description\" $baseTimePart$separator$repeatPart$hoursPart$minutesPart$separator$minutesBefore$separator$soundPart"
        }
        // An empty alarm list gives empty text, and there is no trailing newline.
        val commandText = lines.joinToString("\n")
        binding.alarmText.setText(commandText)
        // The scroll view and the text container share one listener instance.
        val listener = TouchListener(this, 1)
        binding.scrollView.setOnTouchListener(listener)
        binding.textContainer.setOnTouchListener(listener)
        // Builds the Lodestone link from a keyed string and the Lodestone language string.
        val resolvedUrl = ResourceHelper.ResourceLookup.resolveString(activityContext, SightRepository.getZoneName("LINK_LDST_COMMAND_ALARM"), Collections.singletonList(activityContext.getString(R.string.LANG_lodestone)))
        binding.btnLodestone.setClickAction(resolvedUrl)
        val buttonClickListener = ClickHandler(this, 20)
        binding.btnClose.setOnClickListener(buttonClickListener)
        // If the dialog is not a BottomSheetDialog or has no sheet view, the method returns here
        // with the content already filled in and the sizing left at its defaults.
        val behavior = (dialog as? BottomSheetDialog)?.behavior ?: return
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        // The sheet height and the peek height both use syncCount, and the bottom padding uses
        // retryCount.
        bottomSheet.getLayoutParams().height = SightApplication.instance.syncCount
        val contentBinding = this.binding!!
        val retryCount = SightApplication.instance.retryCount
        contentBinding.contentLayout.setPadding(0, 0, 0, retryCount)
        // State 3 is BottomSheetBehavior.STATE_EXPANDED. With skipCollapsed and hideable set,
        // dragging down hides the sheet instead of collapsing it.
        behavior.setState(3)
        behavior.setPeekHeight(SightApplication.instance.syncCount)
        behavior.setSkipCollapsed(true)
        behavior.setHideable(true)
    }
    val activityContext: Context
        get() = contextLazy.value
    /**
     * Public and nullable, and set back to null when the view is destroyed.
     */
    var binding: FragmentEorzeaAlarmExportBinding? = null
}

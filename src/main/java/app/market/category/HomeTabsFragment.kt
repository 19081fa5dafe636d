package app.market.category

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.alarm.GridSizing
import app.blocklist.CharacterDetailViewModel
import app.db.repo.ActionDispatcher
import app.ui.adapter.HomeGridMenuAdapter
import app.ui.binding.FragmentHomeMenuSelectionBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Bottom sheet of the home editor: one tab per section (menu, widget, spacer) listing the tiles
 * that can be added. A tapped tile goes to the editor that shows the sheet (EditHomeMenuActivity,
 * which implements both listeners). Having no constructor arguments, it is rebuilt over the new
 * screen after a rotation.
 */
class HomeTabsFragment : BottomSheetDialogFragment() {

    private val itemListener get() = requireActivity() as BaseCustomHomeWidget.OnSelectionItemClickListener

    interface SelectionListener {
        fun onNewFeatureRefresh()
        fun onCloseRequested()
    }

    val listener: SelectionListener? get() = activity as? SelectionListener

    // The dark sheet of the other sheets: the tab names, inflated from the (dark) screen's context, are light.
    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    /** The tab views are inflated from this context. */
    val contextProvider: Lazy<Context> = lazy { requireContext() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeMenuSelectionBinding.inflate(inflater, container, false)
        val viewModel = ViewModelProvider(requireActivity()).get(CharacterDetailViewModel::class.java)
        val adapter = HomeGridMenuAdapter(requireContext(), GridSizing().selectionSections(), viewModel, itemListener)
        binding.viewPager.adapter = adapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager, ActionDispatcher(0, this, adapter)).attach()
        return binding.root
    }

    // The sheet's tabs show the new features, so the editor recounts its badge once it closes.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onNewFeatureRefresh()
    }
}

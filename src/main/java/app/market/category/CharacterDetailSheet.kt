package app.market.category

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.db.repo.DataCache
import app.dto2.EntryData
import app.request.TaskManager
import app.ui.LinkHelper
import app.ui.adapter.SkillGridAdapter
import app.ui.binding.FragmentCharacterDetailBinding
import app.ui.handlers.ClickHandler

/**
 * A BottomSheetDialogFragment that displays detailed information about a selected character.
 *
 * Fetches character data via [app.request.TaskManager], populates the UI via [FragmentCharacterDetailBinding].
 * Also resolves the image URLs for the character portrait, job icon and FC crest.
 *
 * @param characterId The ID of the character to display.
 */
class CharacterDetailSheet(
        val characterId: String = ""
) : BottomSheetDialogFragment() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    var binding: FragmentCharacterDetailBinding? = null
    var adapter: SkillGridAdapter? = null

    /**
     * Resolved once on first use; requireContext throws if the fragment is not attached at that
     * moment.
     */
    val sheetContext: Context
        by lazy { requireContext() }

    val characterPortraitImageWidth: Int
        get() {
            val resources = sheetContext.resources ?: return 0
            return when (resources.getBoolean(R.bool.is_tablet)) {
                // On tablets the sheet takes 80% of the screen height, e.g. 2000 px becomes 1600
                // px; elsewhere it takes the full height.
                true -> (SightApplication.instance.screenHeight * 0.8).toInt()
                else -> SightApplication.instance.screenHeight
            }
        }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    /**
     * Inflates the fragment layout, binds the view, and triggers character data fetching.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCharacterDetailBinding.inflate(
                inflater,
                container,
                false
        )
        // With an empty id no fetch starts, so the sheet shows only what bindData finds in
        // DataCache.
        if (characterId.isNotEmpty()) {
            TaskManager.getInstance().fetchCharacter(
                    characterId,
                    ResultCallback(this),
                    ProfileFetchErrorAction.instance
            )
        }
        // Not null here because binding was assigned just above.
        return binding!!.root
    }

    /**
     * Releases the view binding reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // With binding cleared, a later bindData call returns at its first check instead of
        // touching a destroyed view.
        binding = null
    }

    /**
     * Binds the cached character data, sets up the close click and bottom paddings,
     * and configures the bottom sheet size and swipe behaviour.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
        binding!!.closeButton.setOnClickListener(ClickHandler(this, 16))
        binding!!.contentContainer.setPadding(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, SightApplication.instance.navigationBarHeight)
        binding!!.bottomContainer.setPadding(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, SightApplication.instance.navigationBarHeight)

        // Setting layout with bottom sheet
        val bottomSheetDialog = dialog
        if (bottomSheetDialog != null) {
            val bottomSheetView: View? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
            // Returning here also skips the swipe setup below.
            if (bottomSheetView == null) return
            // The sheet height is set from characterPortraitImageWidth, the same value bindData
            // uses to size the portrait.
            bottomSheetView.layoutParams.height = characterPortraitImageWidth
        }

        // Swipe to dismiss setting
        val dialog = dialog
        if (dialog is BottomSheetDialog) {
            val behavior = dialog.behavior
            if (behavior != null) {
                // The sheet opens expanded; skipCollapsed sends a downward swipe straight to
                // hidden, and isHideable allows that swipe to dismiss.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isHideable = true
            }
        }
    }

    /**
     * Binds the character payload data to the [ViewData] instance and updates the binding UI.
     */
    fun bindData() {

        val currentBinding = binding ?: return
        // Without a cached payload, nothing is bound and the layout keeps its own defaults.
        val payload = DataCache.get(characterId) ?: return

        val data = ViewData()

        // Set Character Body Image
        var bodyKey = SightRepository.getNameByKey("IMG_CHARACTER_BODY")
        // The key lookup gives an empty string when it has no entry, so the zone name lookup is
        // the fallback.
        if (bodyKey.isEmpty()) {
            bodyKey = SightRepository.getZoneName("IMG_CHARACTER_BODY")
        }
        data.characterBodyUrl = ResourceHelper.ResourceLookup.resolveString(
                sheetContext,
                bodyKey,
                listOf(payload.name, SettingUtil.getCharacterImageUpdatedTime().toString())
        )

        // Set Character Face Image
        data.characterFaceUrl = LinkHelper.getCharacterFaceImageUrl(sheetContext, payload.name)

        // Set Lodestone Link
        val ldstId = payload.lodestonecid

        // The link stays empty when lodestonecid is null or empty.
        data.characterLodestoneUrl = if (ldstId.isNullOrEmpty()) "" else {
            var url = SightRepository.getNameByKey("LINK_LDST_CHARACTER")
            if (url.isEmpty()) {
                url = SightRepository.getZoneName("LINK_LDST_CHARACTER")
            }
            ResourceHelper.ResourceLookup.resolveString(
                    sheetContext,
                    url,
                    listOf(ldstId)
            )
        }

        // Set Job Related Resources
        val job = SightRepository.getDetailTabs()!!.find { it.code == payload.jobCode }
        data.jobIcon = ResourceHelper.ResourceLookup.resolveString(
                sheetContext,
                "ICON_${job?.iconKey}",
                null
        )
        data.jobRoleColor = ResourceHelper.ResourceLookup.getColorValue(
                sheetContext,
                job?.colorKey
        )

        // Calculate character portrait image width
        val resources = sheetContext.resources
        if (resources != null) {
            val ratio = resources.getDimension(R.dimen.CharacterPortraitImageWidth) / resources.getDimension(R.dimen.CharacterPortraitImageHeight)
            // The fixed 80 dp header is converted to pixels so it can be subtracted from the pixel
            // sheet height.
            val headerHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80f,
                    sheetContext.resources.displayMetrics
            ).toInt()
            val sheetHeight = characterPortraitImageWidth
            // Worked example: a 2000 px sheet at density 3 has a 240 px header; with a 0.75
            // width/height ratio the image is (2000 - 240) * 0.75 = 1320 px wide.
            data.characterImageWidth = ((sheetHeight-headerHeight)*ratio).toInt()
        }

        // Setup Skill Adapter
        adapter = SkillGridAdapter(
                sheetContext,
                currentBinding.skillGrid
        )
        // The adapter is attached before its items are built.
        currentBinding.skillGrid.adapter = adapter
        adapter?.buildItems(payload)
        currentBinding.skillGrid.setOnTouchListener(SkillGridTouchListener())

        // Set Free Company Link
        if (payload.roleColors != null) {
            // The crest URLs are set only when roleColors is present; otherwise they keep their
            // empty defaults.
            data.fcLodestoneUrl = ""
            data.fcCrestBaseUrl = LinkHelper.getFcIconImageUrl(
                    sheetContext,
                    payload.roleColors.colors.primary
            )
            data.fcCrestFrameUrl = LinkHelper.getFcIconImageUrl(
                    sheetContext,
                    payload.roleColors.colors.secondary
            )
            data.fcCrestSymbolUrl = LinkHelper.getFcIconImageUrl(
                    sheetContext,
                    payload.roleColors.colors.accent
            )
        }

        data.character = payload
        currentBinding.data = data
        // Applies the new data at once rather than on the next frame.
        currentBinding.executePendingBindings()
    }

    /**
     * A data class holding character UI binding values.
     */
    data class ViewData (
            var character: EntryData.Payload? = null,
            var characterBodyUrl: String = "",
            var characterFaceUrl: String = "",
            var characterLodestoneUrl: String = "",
            var jobIcon: String = "",
            var jobRoleColor: Int = 0,
            var fcLodestoneUrl: String = "",
            var fcCrestBaseUrl: String = "",
            var fcCrestFrameUrl: String = "",
            var fcCrestSymbolUrl: String = "",
            var characterImageWidth: Int = 0,
    ) {
        /** The full-body portrait the portrait dialog shows. */
        val imageUrl: String get() = characterBodyUrl
    }

}

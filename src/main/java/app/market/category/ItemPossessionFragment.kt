/*
 * Shows how many of one item the character and each active retainer hold, with a row per storage
 * and totals by quality. onCreate resolves the item for itemId from the activity-scoped
 * TopicViewModel and builds the StorageListAdapter with adapterListener, so both must be set
 * before the fragment is created. onStart binds PossessionViews once per created view and then
 * calls loadStorages. loadStorages builds an InventoryBags, adds each loaded item to the storage
 * entry matching its location, gives the resulting list to the adapter and writes the totals.
 * onDestroyView clears the bound views so that a recreated view is bound again.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blocklist.TopicViewModel
import app.db.repo.getCharacterGil
import app.db.repo.getCharacterInfo
import app.db.repo.getItem
import app.db.repo.loadAllStorage
import app.db.repo.loadItemsByCategory
import app.db.repo.RetainerRepository
import app.dto2.InventoryBags
import app.dto2.ItemListDto
import app.ui.adapter.StorageListAdapter
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickAction
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.text.NumberFormat
import util001.framework.init.SharedConstants

/**
 * Fragment displaying owned quantities of the selected item.
 */
class ItemPossessionFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so every fragment in that activity that uses
     * activityViewModels gets this same TopicViewModel instance.
     */
    private val viewModel: TopicViewModel by activityViewModels()
    /**
     * Non-null only from the first onStart of a view until onDestroyView; onStart uses it as the
     * already-bound flag and loadStorages uses it as the ready flag.
     */
    private var views: PossessionViews? = null
    /**
     * Resolved once in onCreate; loadStorages force-unwraps it and its info to read the item key.
     */
    private var itemDetails: ItemListDto.ItemEntry? = null
    /**
     * Read only through isCollapsed in loadStorages; a null callback counts as not collapsed.
     */
    var callback: PossessionCallback? = null
    private var adapter: StorageListAdapter? = null
    /**
     * Read only once, when onCreate builds the adapter; assigning it later does not reach that
     * adapter.
     */
    var adapterListener: StorageListAdapter.SelectionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads itemId at this point, so itemId has to be assigned before the fragment reaches
        // onCreate.
        itemDetails = viewModel.run { getItem(itemId) }

        this.adapter = StorageListAdapter(requireContext(), this.adapterListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_item_possession,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references into the destroyed view; without this reset onStart would treat a
        // new view as already bound and skip binding it.
        this.views = null
    }

    override fun onStart() {
        super.onStart()

        val view = this.view
        // Setup and loading run only on the first onStart for each created view; later onStart
        // calls return before loadStorages.
        if (view == null || this.views != null) {
            return
        }

        val progressIcon = this.view?.findViewById<LoadingIcon>(R.id.progress_bar)

        this.views = PossessionViews(requireView())
        // Binding happens only when the item was resolved; loadStorages is called below in either
        // case.
        this.itemDetails?.let{
            views?.itemDetailsView?.setItemPossession(it)
            views?.possessionList?.layoutManager = LinearLayoutManager(context)
            views?.possessionList?.adapter = this.adapter
            views?.previousIcon?.setOnClickListener(ClickAction(this, 26))
            views?.nextIcon?.setOnClickListener(ButtonClickListener(this, 25))
        }

        loadStorages()
    }

    /**
     * Can be called again to rebuild the list and totals; it returns quietly before the first
     * onStart and after onDestroyView, when views is null.
     */
    fun loadStorages() {
        val view = views ?: return

        val targetItemId = itemDetails!!.info!!.key.toInt()
        val partialHidden = callback?.isCollapsed ?: false
        val sessionKey = SightApplication.instance.sessionKey
        val bulkList = viewModel.run {
            val bags = InventoryBags()
            // The session key is force-unwrapped, so loading throws if no session key is set.
            val allChar: Map<String, List<ItemListDto.ItemEntry>> = loadAllStorage(sessionKey!!)
            // One type is shared by the bag, armory and buyback entries: an empty storage map
            // gives TYPE_ARMORY, otherwise a collapsed callback gives TYPE_CHOCOBO, otherwise
            // TYPE_BAG stays; for example, a non-empty map with isCollapsed true gives
            // TYPE_CHOCOBO.
            var minType = InventoryBags.TYPE_BAG
            if (allChar.isEmpty()) {
                minType = InventoryBags.TYPE_ARMORY
            }else if (partialHidden) {
                minType = InventoryBags.TYPE_CHOCOBO
            }
            val characterGil = getCharacterGil(sessionKey)
            val charTbs = R.string.ICON_storage_character_bag
            val charName = viewModel.localizeString("storage_name_bag")
            bags.bag = InventoryBags.StorageEntry(
                targetItemId,
                sessionKey, charTbs, charName, minType, characterGil
            )
            val charAcs = R.string.ICON_storage_character_ac
            val acsName = viewModel.localizeString("storage_name_armory")
            bags.armoryChest = InventoryBags.StorageEntry(
                targetItemId,
                sessionKey, charAcs, acsName, minType, characterGil
            )
            val charInfo = getCharacterInfo(SightApplication.instance.sessionKey!!)
            // TYPE_RECYCLE is used only when character info exists and isAvailable is false; a
            // null charInfo keeps minType.
            val chocoboType =
                if ((charInfo!=null && !charInfo.isAvailable)) InventoryBags.TYPE_RECYCLE!! else minType!!
            val chocoboTbs = R.string.ICON_storage_chocobo
            val chocoboName = viewModel.localizeString("storage_name_chocobo_bag_all")
            bags.chocoboBag = InventoryBags.StorageEntry(
                targetItemId,
                sessionKey, chocoboTbs, chocoboName, chocoboType, characterGil
            )
            val recycleTbs = R.string.ICON_storage_character_buyback
            val recycleName = viewModel.localizeString("storage_name_buyback")
            bags.recycle = InventoryBags.StorageEntry(
                targetItemId,
                sessionKey,
                recycleTbs,
                recycleName,
                minType,
                characterGil
            )

            // Equipped items are counted in the armory entry and crystals in the bag entry, the
            // paid and free chocobo bags are merged into one entry, and any other location is
            // dropped, so it adds to neither a row nor the totals.
            loadItemsByCategory(targetItemId, sessionKey).forEach {
                val data = it
                when (data.item.location) {
                    "bag" -> accumulateStats(bags.bag, data)
                    "armoryChest" -> accumulateStats(bags.armoryChest, data)
                    "equipment" -> accumulateStats(bags.armoryChest, data)
                    "crystal" -> accumulateStats(bags.bag, data)
                    "chocoboBagPaid" -> accumulateStats(bags.chocoboBag, data)
                    "chocoboBagFree" -> accumulateStats(bags.chocoboBag, data)
                    "recycle" -> accumulateStats(bags.recycle, data)
                    else -> { }
                }
            }

            // A new list is created on each call, so a reload never keeps retainer rows from an
            // earlier load.
            bags.retainers = ArrayList<InventoryBags.StorageEntry>()
            val retainers = RetainerRepository.loadActiveRetainers()!!
            // With no active retainers, one placeholder row is added with TYPE_RETAINER and gil 0;
            // no items are added to it.
            if (retainers.isEmpty()) {
                val imgId: Int = R.string.ICON_storage_retainer
                val name: String = viewModel.localizeString("storage_name_retainer_bag")
                bags.retainers.add(
                    InventoryBags.StorageEntry(
                        targetItemId,
                        sessionKey, imgId, name, InventoryBags.TYPE_RETAINER, 0
                    )
                )
            } else {
                for (index in retainers.indices) {
                    val retainer = retainers[index]
                    // The icon resource is looked up by name from the position in the list, so the
                    // first retainer uses ICON_storage_retainer1; getIdentifier returns 0 when no
                    // such string exists.
                    val tbs: Int =
                        SightApplication.instance.getApplicationContext().resources.getIdentifier(
                            "ICON_storage_retainer${index + 1}",
                            "string",
                            SightApplication.instance.getApplicationContext().getPackageName()
                        )
                    val retainerChar: Map<String, List<ItemListDto.ItemEntry>> =
                        loadAllStorage(retainer.retainerId)
                    val retainerGil = getCharacterGil(retainer.retainerId)
                    // The checks run in order: a renamed retainer gets TYPE_EXTRA even with empty
                    // storage. For example, a retainer that is not renamed, has non-empty storage
                    // and 3000 gil, against a character with 5000 gil, gets TYPE_CHOCOBO.
                    var minType = InventoryBags.TYPE_BAG
                    if (retainer.isRenamed) {
                        minType = InventoryBags.TYPE_EXTRA
                    } else if (retainerChar.isEmpty()) {
                        minType = InventoryBags.TYPE_ARMORY
                    } else if (characterGil > retainerGil || partialHidden) {
                        minType = InventoryBags.TYPE_CHOCOBO
                    }
                    val data = InventoryBags.StorageEntry(
                        targetItemId,
                        retainer.retainerId,
                        tbs,
                        retainer.retainerName,
                        minType,
                        retainerGil
                    )
                    loadItemsByCategory(targetItemId, retainer.retainerId).forEach {
                        val item = it
                        // Items at the listing location are left out of both the retainer row and
                        // the totals.
                        if (item.item.location != "listing"){
                            accumulateStats(data, item)
                        }
                    }
                    // The index always equals the current list size here, so this inserts at the
                    // end and keeps the retainers in loaded order.
                    bags.retainers.add(index, data)
                }
            }
            bags
        }.toList()
        // The adapter receives the same list that the totals below are summed from.
        this.adapter?.setItems(bulkList)

        var totalNormal = 0
        var totalHq = 0
        var totalMasterpiece = 0
        // Null entries are skipped; each stack count is converted to Int before it is added to a
        // running Int sum.
        bulkList.forEach {
            if (it != null) {
                totalNormal += it.stackNq.toInt()
                totalHq += it.stackHq.toInt()
                totalMasterpiece += it.stackMasterpiece.toInt()
            }
        }

        // Uses the default locale's grouping, so 12345 is shown as "12,345" in an English locale.
        val format: NumberFormat = NumberFormat.getNumberInstance()
        view.totalNq.setText(format.format(totalNormal.toLong()))
        // When rare is 0, SharedConstants.DASH is shown in place of an HQ count.
        if (itemDetails?.info?.rare==0) {
            view.totalHq.setText(SharedConstants.DASH)
        } else {
            view.totalHq.setText(format.format(totalHq.toLong()))
        }
        // SharedConstants.DASH replaces the masterpiece count only when the total is 0 and ex is not 1. Any
        // positive total is always shown as a number.
        if (totalMasterpiece < 1 && itemDetails?.info?.ex != 1) {
            view.totalMasterpiece.setText(SharedConstants.DASH)
        } else {
            view.totalMasterpiece.setText(format.format(totalMasterpiece.toLong()))
        }
    }

    /**
     * Must be assigned by whoever creates the fragment, before onCreate reads it once.
     */
    var itemId:String = ""

    /**
     * Holder for views in view.
     */
    class PossessionViews(parent: View) {
        /**
         * Each view is looked up once when the holder is built, then reused until onDestroyView
         * drops the holder.
         */
        val itemDetailsView: SimpleItemDetails = parent.findViewById<SimpleItemDetails>(R.id.simple_item_details)
        val possessionList: RecyclerView = parent.findViewById<RecyclerView>(R.id.item_possession_list)
        val totalNq: TextView = parent.findViewById<TextView>(R.id.total_nq)
        val totalHq: TextView = parent.findViewById<TextView>(R.id.total_hq)
        val totalMasterpiece: TextView = parent.findViewById<TextView>(R.id.total_masterpiece)
        val previousIcon: QUANEFENAppIcon = parent.findViewById<QUANEFENAppIcon>(R.id.icon_previous)
        val nextIcon: QUANEFENAppIcon = parent.findViewById<QUANEFENAppIcon>(R.id.icon_next)


    }

    /**
     * isCollapsed is read only by loadStorages; setCollapsed is never called by this fragment.
     */
    interface PossessionCallback {
        val isCollapsed: Boolean

        fun setCollapsed(collapse: Boolean)
    }

    companion object {
        /** The pager's item positions are not shifted. */
        const val NO_OFFSET = 0
    }
}

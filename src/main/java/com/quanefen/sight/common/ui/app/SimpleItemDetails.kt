/*
 * A custom LinearLayout row that inflates an item detail layout and fills it from one of several
 * item models: an owned or catalog item entry through bindItemEntry and its two alias names, a
 * catalog entry through bindCatalogItem, a detailed listing through setItem, and a reduced
 * owned-item view through setItemPossession. Each bind path sets the icon, the name with any HQ or
 * masterpiece mark, the category, the level and the sign colors. It then fills a sell or market
 * price line, the details button and, where it applies, the collapsible sub-info panel of materia,
 * glamour, dye and crafter. The materia panel caps stacked parameter values using per-tag limits
 * that are read once from an SQLCipher database and kept in the adapter's cache. Section setters
 * set both the shown and the hidden state, so the same view can be bound again to another item.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.EquippedMateriaAdapter
import app.ui.adapter.MateriaSlotAdapter

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ItemPriceUtils
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import app.dto2.CatalogItemModel
import app.dto2.ItemInfo
import app.dto2.ItemListDto

import androidx.core.content.ContextCompat

import app.common.data.SightRepository

import app.key.IntStringKey
import app.key.ItemRecord
import app.key.MateriaData

import app.menu.ItemDetailsClickListener

import market.MarketListingConstants as ItemIcon

import net.sqlcipher.database.SQLiteDatabase

import app.chat.message.AppDatabase

import util001.framework.init.StringPool

import app.db.repo.ChatScreen
import app.db.repo.GameDataRepository

import java.math.BigDecimal
import kotlin.math.ceil

/**
 * Only the two-argument constructor exists, so the view is built by inflation with attributes, and
 * init attaches the layout's children to this view.
 */
class SimpleItemDetails(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    /**
     * True while the sub-info panel is open. toggleSubInfo flips it, and setSubInfoView forces it
     * back to false so a rebound owned item starts collapsed. setItem and bindCatalogItem do not
     * reset it.
     */
    var expanded = false

    /**
     * Child views are nullable because findViewById returns null when the inflated layout lacks an
     * id, and their uses go through ?. or a null check.
     */
    val txtName: TextView?
    val txtCategory: TextView?
    val txtSellPrice: TextView?
    val btnDetails: QUANEFENAppIcon?
    val viewAdditionalDetails: RelativeLayout?
    val txtLevel: TextView?

    val txtRare: TextView?

    val txtEx: TextView?

    val txtBind: TextView?
    val iconExpand: QUANEFENAppIcon?
    val viewSubinfo: NestedScrollView?
    val viewMateria: RelativeLayout?

    val viewGlamorPrism: RelativeLayout?

    val viewStain: RelativeLayout?

    val viewCondition: RelativeLayout?
    val viewCraft: RelativeLayout?
    val viewRetainer: RelativeLayout?
    var recyclerMateriaSlots: RecyclerView? = null
    /**
     * Both adapters are created once in init and reused on every bind, so the list adapter's cache
     * keeps materia limits from earlier items.
     */
    var materiaSlotAdapter: MateriaSlotAdapter? = null
    var recyclerMateriaList: RecyclerView? = null
    var materiaListAdapter: EquippedMateriaAdapter? = null
    /**
     * These ids are resolved by name once per view instance and used by the level rule in every
     * bind path. durabilityMax is the threshold that item durability must reach in bindItemEntry's
     * market check.
     */
    var categoryStain: Int
    var categoryBait: Int
    var categoryFood: Int
    var categoryUiMeal: Int
    var durabilityMax: Int

    init {
        // Inflating with this as the parent attaches the layout's children to this LinearLayout.
        // This must happen before the findViewById calls below, or every lookup would return null.
        LayoutInflater.from(getContext()).inflate(R.layout.simple_item_details, this)
        this.txtName = this.findViewById<TextView>(R.id.txt_name)
        this.txtCategory = this.findViewById<TextView>(R.id.txt_category)
        this.txtSellPrice = this.findViewById<TextView>(R.id.txt_sell_price)
        this.btnDetails = this.findViewById<QUANEFENAppIcon>(R.id.btn_details)
        this.viewAdditionalDetails =
            this.findViewById<RelativeLayout>(R.id.view_additional_details)
        this.txtLevel = this.findViewById<TextView>(R.id.txt_level)
        this.txtRare = this.findViewById<TextView>(R.id.txt_rare)
        this.txtEx = this.findViewById<TextView>(R.id.txt_ex)
        this.txtBind = this.findViewById<TextView>(R.id.txt_bind)
        this.iconExpand = this.findViewById<QUANEFENAppIcon>(R.id.icon_expand)
        this.viewSubinfo = this.findViewById<NestedScrollView>(R.id.view_subinfo)
        this.viewMateria = this.findViewById<RelativeLayout>(R.id.view_materia)
        this.viewGlamorPrism = this.findViewById<RelativeLayout>(R.id.view_glamor_prism)
        this.viewStain = this.findViewById<RelativeLayout>(R.id.view_stain)
        this.viewCondition = this.findViewById<RelativeLayout>(R.id.view_condition)
        this.viewCraft = this.findViewById<RelativeLayout>(R.id.view_craft)
        this.viewRetainer = this.findViewById<RelativeLayout>(R.id.view_retainer)

        recyclerMateriaSlots = findViewById(R.id.recycler_materia_slots)
        // Slots scroll horizontally in one row, while the equipped materia list below stacks
        // vertically.
        recyclerMateriaSlots?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        materiaSlotAdapter = MateriaSlotAdapter(getContext())
        recyclerMateriaSlots?.adapter = materiaSlotAdapter

        recyclerMateriaList = findViewById(R.id.recycler_materia_list)
        recyclerMateriaList?.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        materiaListAdapter = EquippedMateriaAdapter(getContext())
        recyclerMateriaList?.adapter = materiaListAdapter

        // These lookups run in the constructor, so SightRepository must already be able to answer
        // when the layout is inflated.
        categoryStain = SightRepository.getCategoryIdByName("ITEM_CATEGORY_STAIN")
        categoryBait = SightRepository.getCategoryIdByName("ITEM_CATEGORY_BAIT")
        categoryFood = SightRepository.getCategoryIdByName("ITEM_CATEGORY_FOOD")
        categoryUiMeal = SightRepository.getCategoryIdByName("ITEM_UICATEGORY_MEAL")
        durabilityMax = SightRepository.getCategoryIdByName("ITEM_DURABILITY_MAX")
    }

    /**
     * Turns a numeric color string into an Android color int using the given format pattern. A
     * null input, a non-numeric string or a formatted result that Color.parseColor rejects all
     * yield 0, which as a color int is fully transparent.
     */
    private fun parseStainColor(format: String, colorNum: String?): Int {
        if (colorNum == null) {
            return 0
        }

        return try {
            // 色番号の下位24ビットを書式に当てはめ、色の値に変換
            val num = colorNum.toInt()
            // Masking keeps only the low 24 bits, so higher bits, including the sign, are dropped
            // before formatting. For example, "-1" becomes 0xffffff (16777215) and "16777216"
            // becomes 0.
            val rgbValue = num and 0xffffff
            val colorString = String.format(format, rgbValue)
            Color.parseColor(colorString)
        } catch (e: Exception) {
            // 数値が無効な場合や変換できない場合は0を返す
            0
        }
    }

    /**
     * Only flips the panel. It is reached through the click listener that the bind paths install
     * on viewAdditionalDetails.
     */
    private fun toggleSubInfo() {
        expanded = !expanded
        viewSubinfo?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    /**
     * The section is hidden when the entry's glamour id is exactly 0 or no glamour item is
     * attached. A null glamour id alone does not hide it; the glamourItem check decides.
     */
    private fun setGlamorPrismView(itemList: ItemListDto.ItemEntry) {
        if (itemList.data.glamourId != null && itemList.data.glamourId == 0) {
            viewGlamorPrism?.visibility = View.GONE
            return
        }

        if (itemList.glamourItem == null) {
            viewGlamorPrism?.visibility = View.GONE
            return
        }

        // This view is looked up on each call. Because the declared type is non-null, a layout
        // without txt_glamor_prism makes this assignment throw.
        val txtGlamorPrism: TextView =
            this.findViewById<TextView>(R.id.txt_glamor_prism)

        txtGlamorPrism.text = itemList.glamourItem.name
        viewGlamorPrism?.visibility = View.VISIBLE
    }

    /**
     * Fills the price line for a detailed listing. Items that cannot be disposed of, and items
     * with a zero price, get status strings. Materia gets the 1.1 markup. Any other item is priced
     * by ItemPriceUtils from its HQ flag, its base price and the number of attached materia.
     */
    private fun setSellPrice(b: ItemInfo.ItemDetail) {
        var sellForPrice: Int
        var text: String
        if (!b.itemDetails.canDispose) {
            this.txtSellPrice?.setText(R.string.item_status_no_dispose)
            return
        }

        if (b.itemDetails.sellPrice == 0) {
            this.txtSellPrice?.setText(R.string.item_status_no_sell)
            return
        } else {
            // This id is fetched on each call, unlike the category ids cached in init.
            val categoryMateria = SightRepository.getCategoryIdByName("ITEM_CATEGORY_MATERIA")

            if (b.itemDetails.category == categoryMateria) {
                // マテリアは売値の1.1倍を切り上げる
                val d = BigDecimal((b.itemDetails.sellPrice * 1.1f).toString())
                // Example: a sellPrice of 15 gives 15 * 1.1f = 16.5, its string "16.5" becomes a
                // BigDecimal, and ceil gives 17. A price of 10 gives 11.0 and stays 11.
                val rounded = ceil(d.toDouble())
                sellForPrice = rounded.toInt()
            } else {
                sellForPrice = ItemPriceUtils.calculatePrice(
                    b.data.hq,
                    b.itemDetails.sellPrice,
                    b.materias.size
                )
            }

            text = ItemPriceUtils.formatGil(sellForPrice, getContext())
            var temp: String

            // スタック数が1でない場合は総額を併記
            if (b.itemDetails.stackSize != 1 && b.data.stack != 1) {
                // With a unit price of 17 and a held stack of 20, the formatted 340 is appended in
                // parentheses. Both the item's stackSize and the entry's stack must differ from 1.
                temp = ItemPriceUtils.formatGil(b.data.stack * sellForPrice, getContext())
                text += "($temp)"
            }
            this.txtSellPrice?.text = text
            return
        }
    }

    /**
     * Dye section for a detailed listing. It is shown only for dyeable items or dye items with at
     * least one stain entry whose key is positive. Stain type 0 or 1 shows the first slot
     * unconditionally, type 2 shows each slot that dyed reports, and any other type leaves the
     * section hidden.
     */
    private fun setStainView(b: ItemInfo.ItemDetail) {
        var dyeColor2: Int
        var dyeColor1: Int

        // Hidden first so that every early return below leaves the section off when an item is
        // bound again.
        this.viewStain?.visibility = View.GONE

        //染色可能なアイテムでも染料でもない場合終了
        if (!b.itemDetails.canDye && b.itemDetails.category != this.categoryStain) {
            return
        }

        val stains = b.stain
        // 染色情報がない場合終了
        if (stains.isNullOrEmpty() || !stains.any { it.key > 0 }) {
            return
        }

        // 染色1・2のアイコンを取得
        val iconStain1 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content1)
        val iconStain2 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content2)
        val txtStain1 = findViewById<TextView>(R.id.txt_stain1)
        val txtStain2 = findViewById<TextView>(R.id.txt_stain2)

        // 染色見出しの枠を取得(アイコンが表示されている場合のみ表示したい)
        val frameStain1 = findViewById<FrameLayout>(R.id.icon_stain1)
        val frameStain2 = findViewById<FrameLayout>(R.id.icon_stain2)

        // とりあえず表示されないようにしておく
        frameStain1.visibility = View.GONE
        txtStain1.visibility = View.GONE
        frameStain2.visibility = View.GONE
        txtStain2.visibility = View.GONE

        val stainType = b.itemDetails.stain

        val colorFormat = StringPool.STAIN_COLOR_FORMAT

        // 染色種別が0または1の場合は1枠目のみ
        if (stainType == 0 || stainType == 1) {
            // 色代入
            dyeColor1 = parseStainColor(colorFormat, stains[0]?.color)
            iconStain1.setTextColor(dyeColor1)
            txtStain1.text = stains[0]?.name
            // アイコン表示
            frameStain1.visibility = View.VISIBLE
            txtStain1.visibility = View.VISIBLE
        }

        // 染色種別が2の場合は染色済みの枠を表示
        else {
            // Types other than 0, 1 and 2 return here with the section and both slots already
            // hidden.
            if (stainType != 2) {
                return
            }
            // For type 2, each slot appears only if dyed reports that index. The section frame is
            // still shown when neither slot is dyed, so it can appear empty.
            if (b.dyed(0)) {
                // 色代入
                dyeColor1 = parseStainColor(colorFormat, stains[0]?.color)
                iconStain1.setTextColor(dyeColor1)
                txtStain1.text = stains[0]?.name
                // アイコン表示
                frameStain1.visibility = View.VISIBLE
                txtStain1.visibility = View.VISIBLE
            }
            if (b.dyed(1)) {
                // 色代入
                dyeColor2 = parseStainColor(colorFormat, stains[1]?.color)
                iconStain2.setTextColor(dyeColor2)
                txtStain2.text = stains[1]?.name
                // アイコン表示
                frameStain2.visibility = View.VISIBLE
                txtStain2.visibility = View.VISIBLE
            }
        }

        // 染色枠自体を表示
        this.viewStain?.visibility = View.VISIBLE
    }

    /**
     * Dye section for an owned-item entry. Unlike the listing overload, it also controls the
     * condition view, and it prefers the glamour item's stain type over the item's own.
     */
    private fun setStainView(b: ItemListDto.ItemEntry) {
        var dyeColor2: Int
        var dyeColor1: Int

        this.viewStain?.visibility = View.GONE

        // 条件枠もいったんGONEとしておく
        this.viewCondition?.visibility = View.GONE

        // 染色情報がない場合は条件枠の表示だけ判定して終了
        if (b.data.stain.isNullOrEmpty() || !b.data.stain.any { (it) > 0 } || b.stains == null) {
            if (GameDataRepository.isConditionItem(b.itemDetails.key)) {
                this.viewCondition?.visibility = View.VISIBLE
            }
            return
        }

        val stains = b.stains

        val colorFormat = StringPool.STAIN_COLOR_FORMAT

        // 染色1・2のアイコンを取得
        val iconStain1 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content1)
        val iconStain2 = findViewById<QUANEFENAppIcon>(R.id.icon_stain_content2)
        val txtStain1 = findViewById<TextView>(R.id.txt_stain1)
        val txtStain2 = findViewById<TextView>(R.id.txt_stain2)

        // 染色見出しの枠を取得(アイコンが表示されている場合のみ表示したい)
        val frameStain1 = findViewById<FrameLayout>(R.id.icon_stain1)
        val frameStain2 = findViewById<FrameLayout>(R.id.icon_stain2)

        // とりあえず表示されないようにしておく
        frameStain1.visibility = View.GONE
        txtStain1.visibility = View.GONE
        frameStain2.visibility = View.GONE
        txtStain2.visibility = View.GONE

        // ミラプリ先の染色種別を優先し、なければ本体の染色種別を使う
        val stainType = b.glamourItem?.stain ?: b.itemDetails.stain ?: return

        // The trailing return above leaves the section hidden when neither stain type is known.
        // Type 1 shows the first slot without consulting dyed(0). Type 0, or any value above 2,
        // falls through both branches with the section hidden, whereas the listing overload shows
        // slot one for type 0.
        if (stainType == 1) {
            // 色代入
            dyeColor1 = parseStainColor(colorFormat, stains[0]?.color)
            iconStain1.setTextColor(dyeColor1)
            txtStain1.text = stains[0]?.name
            // アイコン表示
            frameStain1.visibility = View.VISIBLE
            txtStain1.visibility = View.VISIBLE
            // 染色枠自体を表示
            this.viewStain?.visibility = View.VISIBLE
            return
        }

        // As in the listing overload, the section frame is shown for type 2 even if neither index
        // is dyed.
        if (stainType == 2) {
            if (b.dyed(0)) {
                // 色代入
                dyeColor1 = parseStainColor(colorFormat, stains[0]?.color)
                iconStain1.setTextColor(dyeColor1)

                txtStain1.text = stains[0]?.name

                // アイコン表示
                frameStain1.visibility = View.VISIBLE
                txtStain1.visibility = View.VISIBLE
            }
            if (b.dyed(1)) {
                // 色代入
                dyeColor2 = parseStainColor(colorFormat, stains[1]?.color)
                iconStain2.setTextColor(dyeColor2)

                txtStain2.text = stains[1]?.name

                // アイコン表示
                frameStain2.visibility = View.VISIBLE
                txtStain2.visibility = View.VISIBLE
            }
            // 染色枠自体を表示
            this.viewStain?.visibility = View.VISIBLE
        }
    }

    /**
     * Prepares the collapsible panel for a new owned item. It resets the expand icon and state to
     * collapsed, then lets each section setter decide its own visibility. bindItemEntry calls it
     * only for non-catalog items.
     */
    private fun setSubInfoView(item: ItemListDto.ItemEntry) {
        iconExpand?.setText(R.string.ICON_app_action_slidedown)
        expanded = false
        recyclerMateriaSlots?.visibility = View.VISIBLE
        viewSubinfo?.visibility = View.GONE
        this.setMateriaView(
            item.itemDetails.materiaSockets.toInt(),
            item.data.itemId,
            item.data.hq,
            item.itemDetails,
            item.materiaDetailsList
        )
        this.setGlamorPrismView(item)
        this.setStainView(item)
        this.setCraftView(item.data.crafterName, item.data.isCrafted)
    }

    /**
     * With isGetPrice true and a non-materia item, the base sell price is used; otherwise
     * ItemPriceUtils supplies the market price. A stack total is added only when isGetPrice is
     * false and both stackSize and stack differ from 1. For example, a market price of 1000 with a
     * stack of 5 gives the formatted 1000 followed by the formatted 5000 in parentheses.
     */
    fun getPriceText(item: ItemListDto.ItemEntry, isGetPrice: Boolean): String {
        val price: Int?

        // 売値表示でマテリア以外の場合は売値、それ以外は相場価格を使う
        if (isGetPrice && item.itemDetails.category != SightRepository.getCategoryIdByName("ITEM_CATEGORY_MATERIA")) {
            price = item.itemDetails.sellPrice
        } else {
            price = ItemPriceUtils.getMarketPrice(item)
        }

        // The !! throws if no price was found, so this must only be reached for an item that has
        // one.
        val priceValue = price!!
        var text = ""
        // If no context is available, the text stays empty. The same guard applies to the total
        // below.
        if (getContext() != null) {
            text = ResourceLookup.resolveString(
                getContext(),
                "format_price_gil",
                listOf(NumberFormatter.format(priceValue))
            )
        }

        if (isGetPrice) {
            return text
        }

        if (item.itemDetails.stackSize == 1) {
            return text
        }

        // スタック数が1でない場合は総額を計算して併記
        if (item.data.stack == 1) {
            return text
        }

        val buyPrice = item.data.stack * priceValue

        var gil = ""
        if (getContext() != null) {
            gil = ResourceLookup.resolveString(
                getContext(), "format_price_gil",
                listOf(NumberFormatter.format(buyPrice))
            )
        }

        // 表示
        text += "(" + gil + ")"

        return text
    }

    /**
     * The crafter line is hidden unless isCraftable is true. A null or empty name is replaced by
     * the signature-error string rather than left blank.
     */
    fun setCraftView(craftName: String?, isCraftable: Boolean?) {
        if (isCraftable == null || !isCraftable) {
            viewCraft?.visibility = View.GONE
            return
        }

        val txtCraft = this.findViewById<TextView>(R.id.txt_craft)
        var text: String? = craftName
        if (text == null || text.isEmpty()) {
            text = getContext().getString(R.string.item_signature_get_error)
        }
        txtCraft.text = text

        this.viewCraft?.visibility = View.VISIBLE
    }

    /**
     * Main bind path for an item entry. isCatalog selects the icon mode, suppresses the HQ and
     * masterpiece marks, keeps the bind sign disabled, skips the sub-info setup and makes
     * getPriceText use the base sell price. colorFilterFlag chooses between the plain price rules
     * (0) and the market-listing rules (1).
     */
    fun bindItemEntry(
        item: ItemListDto.ItemEntry,
        colorFilterFlag: Int,
        isCatalog: Boolean,
        modelIdHq: String?
    ) {
        val commonIcon = this.findViewById<CommonItemIcon>(R.id.common_item_icon)
        if (!isCatalog) {
            commonIcon.setViewState(ItemIcon.ListingViewMode.VIEW_MODE_USER_ITEM)
        } else {
            commonIcon.setViewState(ItemIcon.ListingViewMode.VIEW_MODE_CATALOG_ITEM)
        }

        commonIcon.setItemIconData(
            ItemIcon.ItemIconFactory.fromItemEntry(
                item, modelIdHq
            )
        )

        // HQ takes precedence, so an item flagged both HQ and masterpiece shows only the HQ mark.
        // The name always gets a trailing space, even when there is no mark.
        var itemName = ""
        if (!isCatalog) {
            if (item.data.hq == 1) {
                itemName = getContext().getString(R.string.ICON_hq)
            } else {
                if (item.data.masterpiece == 1) {
                    itemName = getContext().getString(R.string.ICON_masterpiece)
                }
            }
        }

        txtName?.text = item.itemDetails.name + " " + itemName
        txtCategory?.text = item.itemDetails.uiCategory.name

        // 装備情報がある場合、釣り餌の場合、食事カテゴリの食品の場合にレベルを表示
        if (item.itemDetails.equipment != null || item.itemDetails.category == categoryBait ||
            (item.itemDetails.uiCategory.id == categoryUiMeal && item.itemDetails.category == categoryFood)
        ) {
            txtLevel?.text = ResourceLookup.resolveString(
                getContext(),
                "item_level", listOf(item.itemDetails.level.toString())
            )
            txtLevel?.visibility = View.VISIBLE
        } else {
            txtLevel?.visibility = View.GONE
        }

        // The enable or disable color name is turned into an id by ResourceLookup.getAttrId and
        // passed to ContextCompat.getColor, so the name must resolve to a color resource.
        if (this.txtRare != null) {
            val txtRareColor = if (item.itemDetails.isRare)
                "ItemInfoSignTxtEnableColor"
            else
                "ItemInfoSignTxtDisableColor"

            val sign = ResourceLookup.getAttrId(getContext(), txtRareColor)
            this.txtRare.setTextColor(ContextCompat.getColor(getContext(), sign))
        }

        if (this.txtEx != null) {
            val txtExColor = if (item.itemDetails.isEx)
                "ItemInfoSignTxtEnableColor"
            else
                "ItemInfoSignTxtDisableColor"

            val sign = ResourceLookup.getAttrId(getContext(), txtExColor)
            this.txtEx.setTextColor(ContextCompat.getColor(getContext(), sign))
        }

        if (this.txtBind != null) {
            // The bind sign lights only for items that are not EX, not in catalog mode and have a
            // positive refine value.
            val txtBindColor = if (!item.itemDetails.isEx && !isCatalog && item.data.refine > 0)
                "ItemInfoSignTxtEnableColor"
            else
                "ItemInfoSignTxtDisableColor"

            val sign = ResourceLookup.getAttrId(getContext(), txtBindColor)
            this.txtBind.setTextColor(ContextCompat.getColor(getContext(), sign))
        }

        // The slot count comes from the materia already on the entry, and the catalog flag is
        // passed on unchanged.
        materiaSlotAdapter?.setSlots(item.itemDetails, item.data.materias.size, isCatalog)

        // Values other than 0 and 1 leave the price text untouched, so it keeps whatever an
        // earlier bind wrote.
        if (colorFilterFlag == 0) {
            if (!item.itemDetails.canDispose) {
                txtSellPrice?.setText(R.string.item_status_no_dispose)
            } else if (item.itemDetails.sellPrice == 0 || item.data.masterpiece == 1) {
                txtSellPrice?.setText(R.string.item_status_no_sell)
            } else {
                txtSellPrice?.text = getPriceText(item, isCatalog)
            }
        } else if (colorFilterFlag == 1) {
            // マーケットに出品できない状態のアイテム
            if (!isCatalog && !SightRepository.isMarketExempt(item.data.itemKey) &&
                !(item.itemDetails.marketable != 0 && !item.itemDetails.isEx && item.data.refine <= 0 &&
                    item.data.durability >= durabilityMax && item.data.glamourId == 0 &&
                    !(item.itemDetails.hqTradable == 0 && item.data.hq == 1))
            ) {
                // Reached when a non-catalog, non-exempt item fails any listing requirement:
                // marketable, not EX, refine of 0 or less, durability at least durabilityMax,
                // glamour id 0, and not an HQ copy of an item whose hqTradable is 0. For example,
                // an item at full durability but with glamourId 5 lands here.
                txtSellPrice?.setText(R.string.item_status_no_market)
            } else if (!item.itemDetails.canDispose) {
                txtSellPrice?.setText(R.string.item_status_no_dispose)
            } else if (item.itemDetails.sellPrice == 0) {
                txtSellPrice?.setText(R.string.item_status_no_sell)
            } else {
                txtSellPrice?.text = getPriceText(item, isCatalog)
            }
        }

        // The HQ flag is passed as the details button's id argument, and isCatalog as its isWiki
        // flag.
        setDetailsButton(item.data.wikiTag, item.data.hq, isCatalog)
        if (!isCatalog) {
            this.setSubInfoView(item)
        }

        // 追加情報（マテリア・ミラプリ・染色・製作者）があるかどうか
        val hasMateria = item.itemDetails.materiaSockets != null && item.itemDetails.materiaSockets > 0
        // A glamour counts only with a nonzero id and a loaded glamour item, matching
        // setGlamorPrismView. A dye counts if either the raw stain values or the stain list has a
        // positive entry.
        val hasGlamour = item.data.glamourId != 0 && item.glamourItem != null
        val hasStain = (item.data.stain != null && item.data.stain.any { it > 0 }) ||
            (item.stains != null && item.stains.any { it.key > 0 })
        val isCrafted = item.data.isCrafted == true
        // Catalog entries are always dimmed and disabled here because their panel is never
        // prepared.
        if (!isCatalog && (hasMateria || hasGlamour || hasStain || isCrafted)) {
            iconExpand?.alpha = 1.0f
            viewAdditionalDetails?.isEnabled = true
        } else {
            iconExpand?.alpha = 0.1f
            viewAdditionalDetails?.isEnabled = false
        }
        // The listener is installed in both cases. A disabled viewAdditionalDetails does not
        // perform the click, so the panel stays shut for dimmed rows.
        viewAdditionalDetails?.setOnClickListener { toggleSubInfo() }
    }

    /**
     * Catalog bind. It shows no HQ mark, keeps the bind sign disabled, shows slots in catalog mode
     * with no attached materia, and keeps the expand control dimmed and disabled without
     * installing a listener. colorFormat is passed to setDetailsButton as the button tag, with id
     * 0.
     */
    fun bindCatalogItem(item: CatalogItemModel.CatalogItemEntry, colorFormat: String?, modelIdHq: String?, colorFilterFlag: Boolean) {
        val commonIcon = this.findViewById<CommonItemIcon>(R.id.common_item_icon)
        commonIcon.setViewState(ItemIcon.ListingViewMode.VIEW_MODE_CATALOG_ITEM)
        commonIcon.setItemIconData(
            ItemIcon.ItemIconFactory.fromCatalogEntry(item, modelIdHq, colorFilterFlag)
        )
        val details = item.itemDetails
        txtName?.text = details.name
        txtCategory?.text = details.uiCategory.name

        // 装備情報がある場合、釣り餌の場合、食事カテゴリの食品の場合にレベルを表示
        if (details.equipment != null || details.category == categoryBait ||
            (details.uiCategory.id == categoryUiMeal && details.category == categoryFood)
        ) {
            txtLevel?.text = ResourceLookup.resolveString(
                getContext(),
                "item_level", listOf(details.level.toString())
            )
            txtLevel?.visibility = View.VISIBLE
        } else {
            txtLevel?.visibility = View.GONE
        }

        if (this.txtRare != null) {
            val txtRareColor = if (details.isRare)
                "ItemInfoSignTxtEnableColor"
            else
                "ItemInfoSignTxtDisableColor"

            val sign = ResourceLookup.getAttrId(getContext(), txtRareColor)
            this.txtRare.setTextColor(ContextCompat.getColor(getContext(), sign))
        }

        if (this.txtEx != null) {
            val txtExColor = if (details.isEx)
                "ItemInfoSignTxtEnableColor"
            else
                "ItemInfoSignTxtDisableColor"

            val sign = ResourceLookup.getAttrId(getContext(), txtExColor)
            this.txtEx.setTextColor(ContextCompat.getColor(getContext(), sign))
        }

        this.txtBind?.setTextColor(
            ContextCompat.getColor(
                getContext(),
                ResourceLookup.getAttrId(getContext(), "ItemInfoSignTxtDisableColor")
            )
        )

        materiaSlotAdapter?.setSlots(details, 0, true)
        setDetailsButton(colorFormat, 0, false)

        if (details.canDispose) {
            var sellPrice: Int? = details.sellPrice
            if (sellPrice != null && sellPrice == 0) {
                txtSellPrice?.setText(R.string.item_status_no_sell)
            } else {
                // マテリアは売値の1.1倍を切り上げる
                if (details.category == SightRepository.getCategoryIdByName("ITEM_CATEGORY_MATERIA")) {
                    val d = BigDecimal((sellPrice!! * 1.1f).toString())
                    // This is the same rounding as in setSellPrice: a price of 15 becomes 17.
                    sellPrice = ceil(d.toDouble()).toInt()
                }
                // Unlike setSellPrice and getPriceText, this path never appends a stack total.
                if (this.txtSellPrice != null) {
                    val context = getContext()
                    val price = sellPrice!!
                    var text = ""
                    if (context != null) {
                        text = ResourceLookup.resolveString(
                            context,
                            "format_price_gil",
                            listOf(NumberFormatter.format(price))
                        )
                    }
                    this.txtSellPrice.text = text
                }
            }
        } else {
            txtSellPrice?.setText(R.string.item_status_no_dispose)
        }

        // Catalog entries have no sub-info panel, so the expand control is dimmed and disabled.
        this.iconExpand?.alpha = 0.1f

        this.viewAdditionalDetails?.isEnabled = false
    }

    /**
     * A null or empty tag hides the button. Otherwise a new ItemDetailsClickListener replaces any
     * previous one and carries this view, the tag, the isWiki flag and the id.
     */
    fun setDetailsButton(wikiTag: String?, wikiId: Int?, isWiki: Boolean) {
        if (wikiTag.isNullOrEmpty()) {
            btnDetails?.visibility = View.GONE
            return
        }

        // click listenerの追加
        btnDetails?.setOnClickListener(
            ItemDetailsClickListener(
                this,
                wikiTag, isWiki, wikiId
            )
        )
        btnDetails?.visibility = View.VISIBLE
    }

    /**
     * Builds the equipped materia list. A materiaCount of 0 or less hides the section. Otherwise
     * the per-parameter limits for tag come from adapter.cache, or on first use from a database
     * query whose result is stored under tag. Each materia's value is then clipped so that the
     * running total per parameter does not exceed its limit.
     */
    fun setMateriaView(
        materiaCount: Int,
        tag: String,
        itemId: Int,
        itemInfo: app.key.ItemInfo,
        itemMateriaList: List<MateriaData>
    ) {
        if (materiaCount <= 0) {
            this.viewMateria?.visibility = View.GONE
            return
        }

        val adapter = materiaListAdapter
        if (adapter != null) {
            val uiItems = ArrayList<EquippedMateriaAdapter.MateriaItem>()
            // The cache is keyed by tag, so the query runs at most once per tag for as long as
            // this adapter lives.
            var cacheMap = adapter.cache[tag] as Map<IntStringKey, Int>?
            if (cacheMap == null) {
                val appContext = SightApplication.instance.applicationContext
                val repository = ChatScreen(itemId, itemInfo, itemMateriaList)
                // The database is opened through AppDatabase with the application context. If it
                // returns null, no query runs and result stays null.
                val db = AppDatabase.getInstance(
                    appContext,
                    "game.sqlite"
                )
                var result: Any? = null
                if (db != null) {
                    val transaction: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(
                        db,
                        db.passphrase, "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        result = repository.run(transaction)
                        transaction.setTransactionSuccessful()
                    } finally {
                        transaction.endTransaction()
                    }
                }
                cacheMap = result as Map<IntStringKey, Int>
                adapter.cache[tag] = cacheMap
            }

            // パラメータごとの累計値を0で初期化
            val totals = LinkedHashMap<IntStringKey, Int>()
            // Every cached parameter starts at 0. Parameters missing from the cache are added to
            // totals when the loop below first writes them.
            for (key in cacheMap.keys) {
                totals[key] = 0
            }

            // Example with a limit of 12 for one parameter and three materia of values 8, 8 and 5.
            // The totals go 8, 16, 21. The first keeps 8, the second is over with 12 - 8 = 4
            // effective, and the third is over with 12 - 16 clamped to 0.
            for (index in itemMateriaList.indices) {
                val materia = itemMateriaList[index]
                // next is the 1-based position. With 2 sockets and 4 materia, positions 1 and 2
                // get type 0 and positions 3 and 4 get type 1.
                val next = index + 1
                // ソケット数を超える位置のマテリアは種別1として扱う
                val slotType = if (next <= itemInfo.materiaSockets) 0 else 1
                // A parameter absent from the cache gets a limit of 0, so any positive value is
                // marked over with 0 effective.
                val limit = cacheMap[materia.param] ?: 0
                val current = totals[materia.param] ?: 0
                val total = materia.value + current
                totals[materia.param] = total
                // 上限を超えた場合は上限までの残り分を有効値とする
                val isOver = total > limit
                var effective = materia.value
                if (isOver) {
                    var remaining = limit - current
                    if (remaining <= 0) {
                        remaining = 0
                    }
                    effective = remaining
                }
                uiItems.add(EquippedMateriaAdapter.MateriaItem(slotType, itemMateriaList[index], isOver, effective))
            }

            // 空きソケット分の空スロットを追加
            if (itemMateriaList.size < itemInfo.materiaSockets) {
                // Type 2 entries carry no materia, no overflow and a value of 0. With 3 sockets
                // and 1 materia, two of them are added.
                val emptyCount = itemInfo.materiaSockets - itemMateriaList.size
                repeat(emptyCount) {
                    uiItems.add(EquippedMateriaAdapter.MateriaItem(2, null, false, 0))
                }
            }
            // setItems receives the whole rebuilt list on every call.
            adapter.setItems(uiItems)
        }
        // The section is shown even when the adapter is null; in that case the list keeps its
        // earlier contents.
        this.viewMateria?.visibility = View.VISIBLE
    }

    /**
     * Bind path for a detailed listing. The icon gets explicit stain slots, the sub-info sections
     * are filled directly, the retainer section is always shown and the glamour section is always
     * hidden. Unlike bindItemEntry, it does not reset expanded or the expand icon, and it shows
     * only the HQ mark, never the masterpiece mark.
     */
    fun setItem(listing: ItemInfo.ItemDetail) {
        val commonIcon = this.findViewById<CommonItemIcon>(R.id.common_item_icon)
        commonIcon.setViewState(ItemIcon.ListingViewMode.VIEW_MODE_USER_ITEM)

        // 染色1・2の色番号を取得
        val stains = listing.stain
        var stainColor1 = ""
        var stainColor2 = ""
        // Missing stain entries or colors become empty strings, and those are what the icon
        // factory and the stain slots receive.
        if (!stains.isNullOrEmpty()) {
            stainColor1 = (if (stains.size > 0) stains[0]?.color else null) ?: ""
            stainColor2 = (if (stains.size > 1) stains[1]?.color else null) ?: ""
        }

        val details = listing.itemDetails
        val stainEnabled = ItemIcon.ItemIconFactory.isStainEnabled(
            stainColor1, stainColor2, GameDataRepository.isConditionItem(details.key)
        )
        val stainType = details.stain
        // Slot 1 is active for any stain type of 1 or more, and slot 2 only for type 2. Both slots
        // carry the same enabled flag.
        val stainSlots = listOf(
            CommonStainIcon.StainSlot(1, stainColor1, stainType >= 1, false, stainEnabled),
            CommonStainIcon.StainSlot(2, stainColor2, stainType == 2, false, stainEnabled)
        )
        val data = listing.data
        // The !! operators require the listing to have an icon id, a stack size, a category and a
        // stack count.
        commonIcon.setItemIconData(
            ItemIcon.IconData(
                listing.iconId!!,
                details.stackSize!!,
                stainSlots,
                details.category!!,
                data.stack!!,
                0
            )
        )

        var hqText = ""
        if (data.hq == 1) {
            hqText = getContext().getString(R.string.ICON_hq)
        }
        txtName?.text = details.name + " " + hqText
        txtCategory?.text = details.uiCategory.name

        // The listing overload of setStainView is used here, so the condition view is not touched.
        this.setStainView(listing)

        // 装備情報がある場合、釣り餌の場合、食事カテゴリの食品の場合にレベルを表示
        if (details.equipment != null || details.category == categoryBait ||
            (details.uiCategory.id == categoryUiMeal && details.category == categoryFood)
        ) {
            txtLevel?.text = ResourceLookup.resolveString(
                getContext(),
                "item_level", listOf(details.level.toString())
            )
            txtLevel?.visibility = View.VISIBLE
        } else {
            txtLevel?.visibility = View.GONE
        }

        if (this.txtRare != null) {
            val txtRareColor = if (details.isRare)
                "ItemInfoSignTxtEnableColor"
            else
                "ItemInfoSignTxtDisableColor"

            val sign = ResourceLookup.getAttrId(getContext(), txtRareColor)
            this.txtRare.setTextColor(ContextCompat.getColor(getContext(), sign))
        }

        if (this.txtEx != null) {
            val txtExColor = if (details.isEx)
                "ItemInfoSignTxtEnableColor"
            else
                "ItemInfoSignTxtDisableColor"

            val sign = ResourceLookup.getAttrId(getContext(), txtExColor)
            this.txtEx.setTextColor(ContextCompat.getColor(getContext(), sign))
        }

        this.txtBind?.setTextColor(
            ContextCompat.getColor(
                getContext(),
                ResourceLookup.getAttrId(getContext(), "ItemInfoSignTxtDisableColor")
            )
        )

        // The attached materia count feeds both the slot display and, through setSellPrice, the
        // price of non-materia items.
        materiaSlotAdapter?.setSlots(details, listing.materias.size, false)
        this.setSellPrice(listing)
        // As in bindItemEntry, the HQ flag serves as the details button id.
        setDetailsButton(listing.detailTag, data.hq, false)
        this.setMateriaView(
            details.materiaSockets,
            data.itemId,
            data.hq,
            details,
            listing.materias
        )
        this.setCraftView(data.crafterName, data.isCrafted)

        // リテイナー名と所在地のアイコンを設定
        val txtRetainer = viewRetainer?.findViewById<TextView>(R.id.txt_retainer)
        txtRetainer?.text = data.retainerName
        val imgTown = viewRetainer?.findViewById<ImageView>(R.id.img_town)
        // An unknown town makes the icon INVISIBLE rather than GONE, so its space is kept. A known
        // town's iconName is resolved through getAttrId and set as the image resource.
        val town = SightRepository.getTown(data.townId)
        if (town != null) {
            imgTown?.setImageResource(ResourceLookup.getAttrId(getContext(), town.iconName))
            imgTown?.visibility = View.VISIBLE
        } else {
            imgTown?.visibility = View.INVISIBLE
        }
        viewRetainer?.visibility = View.VISIBLE
        viewGlamorPrism?.visibility = View.GONE
        viewAdditionalDetails?.setOnClickListener { toggleSubInfo() }
    }

    /**
     * Reduced bind for a possessed item. A null entry skips the icon, name and level, but the
     * signs, materia, price and expand icon are still made invisible and the details button is
     * hidden through its null tag.
     */
    fun setItemPossession(itemList: ItemListDto.ItemEntry?) {
        if (itemList != null) {
            // ItemIconを設定
            val commonIcon = findViewById<CommonItemIcon>(R.id.common_item_icon)
            commonIcon.setViewState(ItemIcon.ListingViewMode.VIEW_MODE_CATALOG_ITEM)
            commonIcon.setItemIconData(
                ItemIcon.ItemIconFactory.fromItemEntry(itemList, null)
            )

            var itemName = ""
            if (itemList.data.hq == 1) {
                itemName = getContext().getString(R.string.ICON_hq)
            } else if (itemList.data.masterpiece == 1) {
                itemName = getContext().getString(R.string.ICON_masterpiece)
            }

            txtName?.text = itemList.itemDetails.name + " " + itemName
            txtCategory?.text = itemList.itemDetails.uiCategory.name

            // 装備情報がある場合、釣り餌の場合、食事カテゴリの食品の場合にレベルを表示
            if (itemList.itemDetails.equipment != null || itemList.itemDetails.category == categoryBait ||
                (itemList.itemDetails.uiCategory.id == categoryUiMeal && itemList.itemDetails.category == categoryFood)
            ) {
                txtLevel?.text = ResourceLookup.resolveString(
                    getContext(),
                    "item_level", listOf(itemList.itemDetails.level.toString())
                )
                txtLevel?.visibility = View.VISIBLE
            } else {
                // This path uses INVISIBLE where the other bind paths use GONE, so the level's
                // space is kept.
                txtLevel?.visibility = View.INVISIBLE
            }
        }

        // 特性表示・マテリアを表示しないようにする
        txtRare?.visibility = View.INVISIBLE
        txtEx?.visibility = View.INVISIBLE
        txtBind?.visibility = View.INVISIBLE
        viewMateria?.visibility = View.INVISIBLE

        // 売価は不表示だが、場所を保持するためINVISIBLEにする
        this.txtSellPrice?.visibility = View.INVISIBLE

        // 詳細ボタンの表示を設定
        val itemData = itemList?.data
        // With a null entry both arguments are null, so the button is hidden.
        setDetailsButton(itemData?.wikiTag, itemData?.hq, false)
        iconExpand?.visibility = View.INVISIBLE
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    // The names the market listing and history screens use for bindItemEntry
    fun bindItem(item: ItemListDto.ItemEntry, colorFilterFlag: Int, isCatalog: Boolean, modelIdHq: String?) =
        bindItemEntry(item, colorFilterFlag, isCatalog, modelIdHq)

    /**
     * Same forwarding as bindItem under another name, so any change to bindItemEntry's parameters
     * affects both.
     */
    fun setItemEntry(item: ItemListDto.ItemEntry, colorFilterFlag: Int, isCatalog: Boolean, modelIdHq: String?) =
        bindItemEntry(item, colorFilterFlag, isCatalog, modelIdHq)
}

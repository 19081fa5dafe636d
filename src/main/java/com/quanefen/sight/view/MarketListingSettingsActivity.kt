/*
 * Drives the screen for listing one item on the market or changing an existing listing. onCreate
 * reads the item and retainer selection from the intent and loads limits from SightRepository. It
 * then totals the gil held by other listings and the owned currency stacks, and fills the count
 * and price inputs: both are locked for an edit, capped for a crystal, or set to a market price
 * that fits the gil cap for a new listing. The watchers on both inputs, and the gil-over warning,
 * work from one remaining-gil figure computed at creation. The presenter fetches world listings,
 * which feed the price list. Submitting goes to the presenter for a new listing, or through a
 * transaction lock for an edit; onSelectionResult then stores the listed id and name, and finish
 * returns them.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.handlers.MarketActionListener
import app.ui.handlers.MarketListingClickListener
import app.ui.handlers.MarketListingConfirmClickListener
import app.ui.handlers.MarketPriceWatcher
import app.ui.handlers.PriceInputWatcher

import app.ui.adapter.ItemMarketListingAdapter

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ItemPriceUtils
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import app.dto2.AgeVerification
import app.dto2.ItemInfo
import app.dto2.ItemListDto

import animation.ImageUtil

import app.chatlog.RetainerInfo

import app.presenter.MarketListingPresenter
import app.presenter.PaymentErrorHandler
import app.presenter.SellItemAction


import app.listener.PaymentView

import app.menu.ConfirmDialog

import app.common.data.SightRepository

import app.db.repo.AppServiceLocator
import app.db.repo.getStorageItems


import app.request.MarketApiProvider
import app.request.TransactionLockRequest
import app.request.BaseApiProvider



import util001.framework.init.SharedConstants
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * マーケット出品設定画面 (E020)
 *
 * 職責:
 *  - アイテム情報表示と出品価格一覧
 *  - 出品数・出品価格の入力と合計価格計算
 *  - 支払い確認ダイアログの表示と出品処理
 */
class MarketListingSettingsActivity : BaseDrawerActivity(), PaymentView {

    /**
     * Bound to the item entry in onCreate through bindItem, and only when an item was passed.
     */
    var itemDetails: SimpleItemDetails? = null
    /**
     * Unit price text. submitListing parses it as Int and updateGilOverWarning parses it as Long,
     * so the same text must fit both.
     */
    var priceInput: TextInput? = null
    var countInput: TextInput? = null
    /** The count input, under the name the confirm button's listener uses. */
    val quantityInput: TextInput? get() = countInput

    // The names the count input's watcher reads: a crystal's count is capped by the listing stack
    // limit, any other item's by its own stack size.
    val mTextCount: TextInput? get() = countInput
    /**
     * A live getter, so it follows isStackable as onCreate sets it after the watchers are
     * attached. Until then it is true, because isStackable starts false.
     */
    val useItemMaxStack: Boolean get() = !isStackable
    /**
     * Also a live getter. It stays 0 until onCreate loads MARKET_EXHIBIT_STACK_LIMIT.
     */
    val mBasicMaxStock: Int get() = stackLimit
    /**
     * Built in onCreate after the views, with this activity as both context and view.
     * submitListing returns silently while it is still null.
     */
    var presenter: MarketListingPresenter? = null

    // 出品価格一覧 RecyclerView
    var listRecycler: RecyclerView? = null
    /**
     * Created with no items; onExhibitListLoaded fills it with the sorted, capped listings.
     */
    var listingAdapter: ItemMarketListingAdapter? = null
    // 確定ボタン
    var confirmButton: CommandButton? = null

    /**
     * Taken from the "ITEM" extra. A storageType of "listing" means editing an existing listing,
     * "crystal" means a crystal, and any other value means a new listing. onCreate dereferences it
     * with !!, so the extra must be present.
     */
    var item: ItemListDto.ItemEntry? = null
    /**
     * Its retainerId keys the storage lookups and the requests, and its taxRate chooses the tax
     * guide text.
     */
    var selection: RetainerInfo? = null
    
    // 最大ギル上限 (ITEM_GIL_MAX)
    var maxGil: Int = 0

    // ポイント上限 (PAYMENT_POINT_MAX_ROLE_NORMAL / PAYMENT_POINT_MAX_ROLE_PREMIUM)
    var maxPointStack: Int = 0

    // クリスタル出品時の既定数
    var defaultCrystalCount: Int = 0
    // 出品数の上限 (MARKET_EXHIBIT_STACK_LIMIT)
    var stackLimit: Int = 0
    // 出品価格一覧の最大表示件数
    var catalogExtractMax: Int = 0

    /**
     * Payment-use type id for points, passed to the presenter when it is constructed.
     */
    var pointPaymentType: Int = 0
    var coinPaymentType: Int = 0

    // 編集時の出品単価
    var totalPrice: Long = 0L
    
    // 出品設定結果
    var listedItemId: String = ""
    /**
     * Filled only by onSelectionResult. Until then both result fields stay empty strings, and
     * finish returns them that way.
     */
    var listedItemName: String = ""
    
    // スタック可能かどうか
    var isStackable: Boolean = false

    // 出品中アイテムによって予約されたギル（単価 × 数量の合計）
    var reservedGil: Long = 0L

    // 所持通貨アイテムの数量合計
    var currencyTotal: Int = 0

    // タッチ開始座標
    var touchDownX = 0f
    /**
     * Recorded on ACTION_DOWN so that ACTION_UP can measure how far the finger moved.
     */
    var touchDownY = 0f

    /**
     * Its visibility is the only thing updateGilOverWarning changes.
     */
    var layoutGilOver: LinearLayout? = null

    /**
     * Every event still reaches super; only a tap clears focus. For example, down at (100,200) and
     * up at (105,207) gives dx 5 and dy 7, both under 10, so both inputs may drop focus. A 30px
     * drag keeps focus.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = Math.abs(ev.x - touchDownX)
                val dy = Math.abs(ev.y - touchDownY)
                // 10px 以上の移動がなければタップ(クリック)とみなす
                if (dx < 10f && dy < 10f) {
                    priceInput?.clearFocusIfTouchedOutside(ev)
                    countInput?.clearFocusIfTouchedOutside(ev)
                }
            }
        }
        // Returning the base result keeps normal dispatch to the child views, whatever happened to
        // focus above.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 生年月日が未登録なら年齢確認画面、登録済みならショップ画面を開く
     */
    override fun onBirthDateLoaded(birthDateDto: AgeVerification) {
        val birthDate = birthDateDto.birth
        // The early return means exactly one of the two screens is started.
        if (birthDate == null) {
            val intent = Intent(this, AgeVerificationActivity::class.java)
            startActivity(intent)
            applyExitAnimation(R.anim.slide_from_bottom)
            return
        }
        val intent = Intent(this, CurrencyShopActivity::class.java)
        // The shop screen receives the birth value that was just checked to be non-null.
        intent.putExtra(SharedConstants.EXTRA_BIRTH_DATE, birthDateDto.birth)
        startActivity(intent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    /**
     * Runs on every close, including back navigation. It always sets RESULT_OK together with the
     * activity name and the listed id and name, which are empty when nothing was listed.
     */
    override fun finish() {
        val intent = Intent().putExtra(SharedConstants.ACTIVITY_NAME, "MarketListingSettingsActivity")
        intent.putExtra("LISTED_ITEM_ID", listedItemId)
        intent.putExtra(SharedConstants.LISTED_ITEM_NAME, listedItemName)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate already began finishing, all of the setup below is skipped and the
        // fields keep their defaults.
        if (isFinishing) return

        // Intent から対象アイテムと選択情報を復元
        item = intent.getSerializableExtra("ITEM") as ItemListDto.ItemEntry?
        selection = intent.getSerializableExtra("SELECTION") as RetainerInfo?
                
        // ITEM_GIL_MAX (ギル上限)
        maxGil = SightRepository.getCategoryIdByName("ITEM_GIL_MAX")

        // ポイント上限はプレミアムかどうかで切り替える
        val isPremium = (applicationContext as SightApplication).isPremiumRole()
        // Read back only by the point-payment dialog in showPaymentConfirm.
        maxPointStack = SightRepository.getCategoryId(
            if (isPremium) "PAYMENT_POINT_MAX_ROLE_PREMIUM" else "PAYMENT_POINT_MAX_ROLE_NORMAL"
        )

        // Caps the initial count for a crystal in onCreate.
        defaultCrystalCount = SightRepository.getCategoryIdByName("MARKET_EXHIBIT_CRYSTAL_DEFAULT")
        stackLimit = SightRepository.getCategoryIdByName("MARKET_EXHIBIT_STACK_LIMIT")
        // Caps how many rows onExhibitListLoaded shows.
        catalogExtractMax = SightRepository.getCategoryIdByName("MARKET_CATALOG_EXTRACT_MAX")
        
        pointPaymentType = SightRepository.getCategoryId("PAYMENT_USE_TYPE_POINT")
        coinPaymentType = SightRepository.getCategoryId("PAYMENT_USE_TYPE_COIN")

        // 出品中アイテムの単価 × 数量を合計し、予約済みギルとする
        var lockedGil = 0L
        // An empty id is used when there is no selection, so both storage lookups still run.
        val characterId = selection?.retainer?.retainerId ?: ""
        val allListings = getStorageItems(characterId, "listing")

        // Reserved gil is unit price × count summed over current listings, skipping merchantState 2. For
        // example, listings of 1,000 × 3 and 500 × 2 give 4,000.
        for (listing in allListings) {
            // merchantState が 2 のものは集計しない
            if (listing.item.merchantState == 2) continue
            // sellPrice is required to be non-null for every counted listing; a null one throws
            // out of onCreate.
            lockedGil += listing.item.sellPrice!!.toInt().toLong() * listing.item.stack
        }
        // 編集時は編集対象アイテムの単価 × 数量を差し引く
        if (item!!.item.storageType == "listing") {
            // Removes the edited listing's own value so it is not counted against itself. With the
            // 4,000 above, editing the 500 × 2 listing leaves 3,000.
            lockedGil -= item!!.item.sellPrice!!.toLong() * item!!.item.stack
        }
        reservedGil = lockedGil

        // 所持通貨アイテムの数量を合計する
        var inventory = 0
        val currencies = getStorageItems(characterId, "currency")
        // Adds the stacks of all currency entries, so stacks of 300 and 200 give 500.
        for (c in currencies) inventory += c.item.stack
        currencyTotal = inventory

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_market_listing_settings)
        
        setTitleRes(R.string.e020_title)
        
        itemDetails = findViewById(R.id.simple_item_details)

        // 価格一覧 RecyclerView 初期化
        listRecycler = findViewById(R.id.recycler_item_market_listing)
        val recycler = listRecycler
        if (recycler != null) {
            // Rows are laid out vertically and not reversed.
            recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        }
        listingAdapter = ItemMarketListingAdapter(this, null)
        listRecycler?.adapter = listingAdapter

        // ヘッダーボタン設定
        val btnListing = findViewById<CommandButton>(R.id.btn_listing)
        // The header buttons pass 0; the payment dialogs build the same listener classes with 1 or
        // 2.
        btnListing?.setOnClickListener(MarketActionListener(this, 0))

        val btnTransaction = findViewById<CommandButton>(R.id.btn_transaction)
        btnTransaction?.setOnClickListener(MarketListingClickListener(this, 0))

        // 確定ボタン
        confirmButton = findViewById(R.id.btn_confirm)
        // This listener reads the count through quantityInput.
        confirmButton?.setOnClickListener(MarketListingConfirmClickListener(this, 0))

        // ヘッダー部背景色
        ImageUtil.applyBackgroundTint(this, findViewById<TextView>(R.id.header_settings), R.color.ListingSettingsHeaderBg)
        // 入力エリア
        ImageUtil.applyBackgroundTint(this, findViewById<RelativeLayout>(R.id.view_total_price), R.color.ListingSettingsContentBg)

        // ギルアイコン
        val iconUnitPrice = findViewById<TextView>(R.id.icon_unit_price)
        iconUnitPrice.setText(ResourceHelper.ResourceLookup.resolveString(this, "e020_price_gil", null))

        val iconTotalPrice = findViewById<TextView>(R.id.icon_total_price)
        // Both gil icons show the same "e020_price_gil" string.
        iconTotalPrice.setText(ResourceHelper.ResourceLookup.resolveString(this, "e020_price_gil", null))

        // ギル上限から所持ギルと出品中の予約分を差し引いた残り
        val availableGil = maxGil - (currencyTotal + reservedGil)
        // The value above is computed once. For example, a cap of 1,000,000 with 200,000 in
        // currency and 300,000 reserved leaves 500,000.
        val txtTotalPrice = findViewById<TextView>(R.id.txt_total_price)

        // 価格入力
        priceInput = findViewById<TextInput>(R.id.input_price)
        // Selecting all on focus lets typing replace the current number.
        priceInput?.setSelectAllOnFocus(true)
        countInput = findViewById<TextInput>(R.id.input_count)
        countInput?.setSelectAllOnFocus(true)

        // Both watchers receive the fixed availableGil, and neither recomputes it as the inputs
        // change.
        priceInput?.setOnTextChangedListener(
            MarketPriceWatcher(this, txtTotalPrice, availableGil)
        )
        countInput?.setOnTextChangedListener(
            PriceInputWatcher(this, txtTotalPrice, availableGil))

        val txtGuide = findViewById<TextView>(R.id.txt_guide)
        // taxCode == 1 の場合はマネキン向けの案内を表示
        val taxCode = item?.item?.merchantState
        // A merchantState of 1 takes priority over any tax rate.
        if (taxCode == 1) {
            txtGuide.setText(R.string.e020_guide_tax_mannequin)
        } else {
            // worldFlag が 0 の場合は税率 0 の案内を表示
            val worldFlag = selection?.taxRate
            // A null taxRate falls through to the formatted guide, not to the zero-tax text.
            if (worldFlag != null && worldFlag == 0) {
                txtGuide.setText(R.string.e020_guide_tax_0)
            } else {
                val taxGuideText = ResourceHelper.ResourceLookup.resolveString(
                    this,
                    "e020_guide_tax",
                    listOf(selection?.taxRate.toString())
                )
                txtGuide.text = taxGuideText
            }
        }

        val txtGuideGilOver = findViewById<QUANEFENTextView>(R.id.txt_guide_gil_over)
        layoutGilOver = findViewById(R.id.layout_gil_over)

        // ギル超過ガイドメッセージ
        if (txtGuideGilOver != null) {
            // The message quotes the smallest total that triggers the warning. With 500,000 left
            // it shows 500,001; with 0 or less left it shows 1.
            val m = if (availableGil >= 1L) 1L + availableGil else 1L
            val gilOverText = ResourceHelper.ResourceLookup.resolveString(
                this, "e020_guide_gil_over", listOf(NumberFormatter.formatLong(m))
            )
            txtGuideGilOver.text = gilOverText
        }
        // Runs before the inputs are filled, so both parse as 0 and the warning shows only when
        // availableGil is negative.
        updateGilOverWarning(availableGil)

        // Supplies the world name for the listings lookup, or an empty string when there is no
        // account info.
        val accountInfo = AppServiceLocator.accountInfo()

        presenter = MarketListingPresenter(this, this, pointPaymentType)

        // 対象アイテムの出品状況を取得
        val flagId = item?.item?.catalogId
        if (flagId != null) {
            // Requested only when the item has a catalogId. onExhibitListLoaded handles a list, an
            // empty list or null.
            presenter?.loadWorldListings(flagId, accountInfo?.worldName ?: "")
        }

        // アイテム詳細を表示
        val currentItem = item
        if (currentItem != null) {
            itemDetails?.bindItem(currentItem, 1, false, null)

            // 出品対象アイテムがスタック可能か判定
            isStackable = SightRepository.hasFlag(currentItem.item.catalogId)

            // 編集モードの出品単価、出品数設定処理
            if ("listing" == currentItem.item.storageType) {
                // 出品数
                countInput?.setText(currentItem.item?.stack?.toString())
                // The count keeps the listing's own stack and cannot be edited.
                countInput?.setEnabled(false)

                // 編集モードでは数量を変更できないため、編集不可の背景色を設定する
                val inputPriceDisableColor =
                    ResourceHelper.ResourceLookup.getColorValue(this, "InputPriceBgDisableColor")
                // mutate() keeps the tint from spreading to other views that share the drawable's
                // state. For a LayerDrawable, only the item_tint layer is tinted when it exists;
                // otherwise the whole background is.
                val bg = countInput?.background
                if (bg != null) {
                    var mutableBg = bg.mutate()
                    if (bg is LayerDrawable) {
                        val layer = mutableBg as? LayerDrawable
                        val itemTint = layer?.findDrawableByLayerId(R.id.item_tint)
                        if (itemTint != null) {
                            mutableBg = itemTint
                        }
                    }

                    DrawableCompat.setTint(mutableBg, ContextCompat.getColor(this, inputPriceDisableColor))
                    // Forces a redraw so the new tint appears at once.
                    countInput!!.invalidate()
                }
                countInput?.setTextColor(
                    ResourceHelper.getColorValue(this, "InputPriceTxtDisableColor")
                )
                countInput?.clearFocus()

                // 出品単価
                priceInput?.setText(currentItem.item?.sellPrice)
                priceInput?.clearFocus()

                // 出品単価変数更新
                try {
                    val price = currentItem.item?.sellPrice
                    // If the price does not parse, totalPrice stays 0 and the stack trace is
                    // printed.
                    totalPrice = if (price != null) price.toInt().toLong() else 0L
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                confirmButton?.updateAppearance(false)
            } else {
                if (currentItem.item.storageType == "crystal") {
                    // クリスタルは既定数を上限として設定
                    val count =
                        (if (currentItem.item.stack >= defaultCrystalCount) defaultCrystalCount
                        else currentItem.item.stack)
                    // For example, a default of 10 gives 10 for a stack of 25 and 4 for a stack of
                    // 4.
                    countInput?.setText(count.toString())
                } else {
                    // 出品数
                    countInput?.setText(currentItem.item.stack.toString())
                    // Editable only when stackMax is above 1; missing info counts as 1, which
                    // disables it.
                    countInput?.setEnabled((currentItem.info?.stackMax ?: 1) > 1)

                    // スタック不可アイテムの場合、出品数背景色とテキスト色を変更
                    val maxStack = currentItem.info?.stackMax
                    // The disabled colours apply only when stackMax is exactly 1, so missing info
                    // leaves a disabled input with normal colours.
                    if (maxStack != null && maxStack == 1) {
                        val colorAttr =
                            ResourceHelper.ResourceLookup.getColorValue(this, "InputPriceBgDisableColor")
                        val cBg = countInput?.background
                        if (cBg != null) {
                            var cBgMutable = cBg.mutate()
                            if (cBg is LayerDrawable) {
                                val cLayer = cBgMutable as? LayerDrawable
                                val itemTint = cLayer?.findDrawableByLayerId(R.id.item_tint)
                                if (itemTint != null) {
                                    cBgMutable = itemTint
                                }
                            }

                            DrawableCompat.setTint(cBgMutable, ContextCompat.getColor(this, colorAttr))
                            countInput!!.invalidate()
                        }
                        countInput?.setTextColor(
                            ResourceHelper.getColorValue(this, "InputPriceTxtDisableColor")
                        )
                    }
                }
                // setText でフォーカスが当たった場合に解除する
                countInput?.clearFocus()

                try {
                    var count = 0
                    val countText = countInput?.text
                    if (countText != null) {
                        count = countText.toInt()
                    }

                    // アイテムの相場価格を取得
                    val mPrice = ItemPriceUtils.getMarketPrice(currentItem)

                    // 合計がギル上限を超える場合は上限内に収まる単価にする
                    if (mPrice * count > maxGil) {
                        // The cap compared here is maxGil, not the remaining gil. For example, a
                        // market price of 400,000 and a count of 3 give 1,200,000, over a
                        // 1,000,000 cap, so the price becomes 1,000,000 / 3 = 333,333.
                        priceInput?.setText((maxGil / count).toString())
                    } else {
                        priceInput?.setText(mPrice.toString())
                    }
                    priceInput?.clearFocus()
                } catch (e: Exception) {
                    // A failure here leaves the price input as it was.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onExhibitListLoaded(items: List<ItemInfo.ItemEntry>?) {
        if (items != null) {
            if (!items.isEmpty()) {
                // Sorts the passed list in place, cheapest first.
                java.util.Collections.sort(items, ListingComparator<ItemInfo.ItemEntry>())

                // MARKET_CATALOG_EXTRACT_MAX による表示件数の上限
                var size = items.size
                val maxItems = catalogExtractMax
                if (size > maxItems) {
                    // For example, 25 listings with a cap of 20 show the 20 cheapest; a cap of 0
                    // shows none.
                    size = maxItems
                }
                // subList is a view over the sorted list, not a copy.
                val finalItems = items.subList(0, size)

                // showContent is held back until the RecyclerView lays out with the new rows, so
                // the content appears with them in place.
                listRecycler?.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            showContent()
                            // 一度だけ実行されればよいため、即座にリスナーを解除
                            val rv = listRecycler
                            // Removing itself stops later layouts, such as a keyboard resize, from
                            // calling showContent again.
                            rv?.removeOnLayoutChangeListener(this)
                        }
                    })

                // The warning is hidden whether or not an adapter exists.
                if (listingAdapter != null) {
                    listingAdapter!!.setItems(finalItems)
                    hideWarning()
                } else {
                    hideWarning()
                }
            } else {
                showContent()
                // With no listings, the content is shown straight away along with a blank-list
                // notice.
                showAnnouncementByKey("Market_Sell_ExhibitList_Blank", null)
            }
        } else {
            showContent()
            // A null result is treated as a failed load and gets its own notice.
            showAnnouncementByKey("Market_Sell_ExhibitList_Ng", null)
        }
    }

    /**
     * 出品設定の確定処理
     */
    fun submitListing(actionType: Int) {
        // Without an item nothing happens and no message is shown.
        if (item == null) return

        // Any exception from parsing or from starting a request lands in the catch, which shows
        // Market_Sell_Setting_Invalid and hides loading.
        try {
            // 入力中の数量・単価（未入力は 0）
            val currentCount = countInput?.text?.toInt() ?: 0
            val currentPrice = priceInput?.text?.toInt() ?: 0

            if ("listing" != item?.item?.storageType) {
                val ownerId = item?.item?.characterId
                val sessionKey = (applicationContext as SightApplication).sessionKey
                // The term is "character" when the item's owner equals the session key, and
                // "retainer" otherwise.
                val term: String = if (ownerId == sessionKey) "character" else "retainer"

                val presenter = presenter ?: return
                val characterId = selection?.retainer?.retainerId ?: ""
                val kind = item?.item?.storageType ?: ""
                // A new listing sends both the count and the unit price to the presenter.
                presenter.purchaseItem(
                    characterId,
                    actionType,
                    term,
                    kind,
                    item!!,
                    currentCount, currentPrice
                )
            } else {
                val presenter = presenter ?: return
                val characterId = selection?.retainer?.retainerId ?: ""
                val currentItem = item!!
                // Loading is shown before the lock request, so the error path has something to
                // hide.
                presenter.view.showLoading(R.drawable.loading_letter_moogle, true)
                // An edit first sends a transaction lock. On success, SellItemAction sells with
                // the new price only, since the count is fixed; on failure, PaymentErrorHandler
                // takes over.
                MarketApiProvider.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                        TransactionLockRequest(),
                        onSuccess = SellItemAction(presenter, characterId, currentItem, actionType, currentPrice),
                        onFailure = PaymentErrorHandler(presenter)
                    )
                )
            }
        } catch (e: Exception) {
            showInfo("Market_Sell_Setting_Invalid", null)
            hideLoadingView()
        }
    }

    override fun onSelectionResult(itemId: String, itemName: String) {
        // The id and name are stored before finish so that finish puts them into the result.
        this.listedItemId = itemId
        this.listedItemName = itemName
        finish()
        // The transition is applied after finish, when the screen slides out to the right.
        applyTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * 入力された単価 × 数量が残りギルを超える場合、または残りギルが負の場合に警告を表示する。
     * @param availableGil ギル上限から所持ギルと出品中の予約分を差し引いた残り
     */
    fun updateGilOverWarning(availableGil: Long) {
        // For example, with 500,000 left, a price of 200,000 × 3 gives 600,000 and shows the
        // warning, while × 2 gives 400,000 and hides it. A negative remainder shows it even at a
        // total of 0.
        val isPriceEmpty = priceInput?.text?.isEmpty() == true
        val displayPrice = if (!isPriceEmpty) (priceInput?.text?.toString()?.toLong() ?: 0L) else 0L
        // An empty count counts as 0, which makes the total 0.
        val displayCount = countInput?.text?.toString()?.takeIf { it.isNotEmpty() }?.toLong() ?: 0L
        val displayTotal = displayPrice * displayCount

        if (availableGil >= 0 && availableGil >= displayTotal) {
            layoutGilOver?.visibility = View.GONE
        } else {
            layoutGilOver?.visibility = View.VISIBLE
        }
    }

    /**
     * 所持している支払い手段に応じた確認ダイアログを表示する
     */
    override fun showPaymentConfirm(response: WalletResponse) {
        // Points are checked first: any kupoNuts entry leads to the point dialog even when coins
        // exist. Otherwise, no coins leads to the no-payment dialog, and any coins lead to the
        // coin dialog. Each message key is the Change variant for an edit and the Add variant
        // otherwise.
        val hasKupoNuts = !response.kupoNuts.isEmpty()

        if (!hasKupoNuts) {
            // Coins are treated as absent only when both the free and the paid counts are 0 or
            // less.
            if (response.mogCoins.free <= 0 && response.mogCoins.paid <= 0) {
                // 支払い手段がない場合
                val stxId =
                    if (item?.item?.storageType == "listing") "Market_Change_PayNone" else "Market_Add_PayNone"
                val message = SightRepository.findMenuEntry(stxId)

                val dialog = ConfirmDialog(this, message, null)
                val layout =
                    layoutInflater.inflate(R.layout.dialog243, dialog.parent, false) as LinearLayout

                // The no-payment dialog reuses the confirm listener with mode 1.
                dialog.listener = MarketListingConfirmClickListener(this, 1)
                dialog.addView(layout)
                dialog.show()
                return
            }

            // コインでの支払い確認
            val freeCoin = response.mogCoins.free
            // For example, 100 free and 250 paid show 350.
            val totalCoin = response.mogCoins.paid + freeCoin

            val stxId =
                if (item?.item?.storageType == "listing") "Market_Change_PayCoin_Confirm" else "Market_Add_PayCoin_Confirm"
            val message = SightRepository.findMenuEntry(stxId)

            val dialog = ConfirmDialog(this, message, null)
            val layout = layoutInflater.inflate(
                R.layout.dialog241,
                dialog.parent,
                false
            ) as RelativeLayout

            val txtCoin = layout.findViewById<TextView>(R.id.txt_coin)
            if (txtCoin != null) {
                txtCoin.text = NumberFormatter.format(totalCoin)
            }

            // The coin dialog's buttons go to MarketActionListener with mode 2.
            dialog.listener = MarketActionListener(this, 2)
            dialog.addView(layout)
            dialog.show()
            return
        }

        // ポイントでの支払い確認
        val pointCount = response.kupoNuts.size

        val stxId =
            if (item?.item?.storageType == "listing") "Market_Change_PayPoint_Confirm" else "Market_Add_PayPoint_Confirm"
        val message = SightRepository.findMenuEntry(
            stxId
        )

        val dialog = ConfirmDialog(this, message, null)
        val view1 = layoutInflater.inflate(
            R.layout.dialog242,
            dialog.parent, 
            false
        ) as RelativeLayout

        val txtPoint = view1.findViewById<TextView>(R.id.txt_point)
        if (txtPoint != null) {
            // Shows how many kupoNuts entries there are, not a sum of their values.
            txtPoint.text = pointCount.toString()
        }

        // ポイント上限を表示
        val txtStack = view1.findViewById<TextView>(R.id.txt_stack)
        if (txtStack != null) {
            // Shown next to the count, this is the point cap chosen at creation by premium role.
            txtStack.text = maxPointStack.toString()
        }

        // The point dialog's buttons go to MarketListingClickListener with mode 1.
        dialog.listener = MarketListingClickListener(this, 1)
        dialog.addView(view1)
        dialog.show()
    }

    /**
     * Orders ascending by sellPrice through compareValues, which places a null sellPrice before
     * any value.
     */
    class ListingComparator<T> : Comparator<T> {
        /**
         * Elements are cast to ItemInfo.ItemEntry, so sorting any other element type throws
         * ClassCastException.
         */
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as ItemInfo.ItemEntry).sellPrice,
                (o2 as ItemInfo.ItemEntry).sellPrice
            )
        }
    }

    companion object {
        const val NO_FLAG = 0
    }
}

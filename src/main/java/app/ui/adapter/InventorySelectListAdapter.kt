/*
 * Lists storages to choose from as rows of row_inventory_list, read from ItemListAdapter's items.
 * Each bind picks a layout first by the row's status and then by mode. Invalid buddy or retainer
 * rows are disabled, and invalid_retainer_download rows offer a refresh tap. Other rows mark
 * activeInventory (mode 1), or both selectedInventory and activeInventory (any other mode). Rows
 * that have a count get a gauge from bindCountBar, coloured by the space left. Taps go to
 * ClickAction, NgLimitClickListener or FilterRowClickListener with this adapter, and
 * selectInventory passes a choice on to the listener.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.ImageUtil
import app.dto2.ItemListDto
import app.ui.handlers.ClickAction
import androidx.core.graphics.BlendModeCompat
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import listener.FilterRowClickListener
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.NgLimitClickListener
import util001.framework.init.SharedConstants
import androidx.core.content.ContextCompat

class InventorySelectListAdapter(val context: Context, val listener: InventoryActionListener, var inventories : List<ItemListDto.Inventory>): ItemListAdapter(mutableListOf()){
    /**
     * What the screen is told about storages; selectInventory below forwards to
     * onInventorySelected.
     */
    interface InventoryActionListener{
        fun onInventoryTapped(inventory: ItemListDto.Inventory)
        fun onInventorySelected(inventory: ItemListDto.Inventory)
        fun onRefresh()
    }

    /** The storage selection's adapter: its rows come later, through updateItems. */
    constructor(context: Context, listener: InventoryActionListener) : this(context, listener, emptyList())

    /** The storage selection's name for the chosen storage. */
    var selected: ItemListDto.Inventory?
        get() = selectedInventory
        set(value) { selectedInventory = value }

    //現在選択されている所持品情報
    var activeInventory: ItemListDto.Inventory? = null
    /**
     * A row matches this field or activeInventory only when both id and status are equal, so an
     * entry with the same id but another status counts as a different row; the selected property
     * reads and writes this field.
     */
    var selectedInventory: ItemListDto.Inventory? = null
    /**
     * A mode of 1 draws the activeInventory layout; every other value draws the selection layout.
     */
    var mode = 0
    /**
     * Decides whether rows can be tapped, but only in mode 1; in the other layout each row's state
     * decides.
     */
    var clickable = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.row_inventory_list, parent,false)
        return InventoryViewHolder(view)
    }

    /**
     * Suppressed because the count text is built by joining strings rather than from a string
     * resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be an Inventory and every holder an InventoryViewHolder; otherwise the
        // cast throws.
        val viewHolder = holder as InventoryViewHolder

        val item = this.items[position] as ItemListDto.Inventory

        // Status strings are compared exactly, and any status other than the three below falls
        // through to the mode layouts.
        if (item.status == "invalid_buddy" || item.status == "invalid_retainer") {
            //無効なバディ, リテイナーの場合は無効状態で表示
            ImageUtil.applyBackgroundTint(
                this.context,
                viewHolder.itemView,
                ResourceHelper.getAttrId(
                    this.context,
                    "ItemCharacterSelectBgDisableColor"
                )
            )
            // A block icon in the disabled icon colour, over a transparent background, marks the
            // row as unusable.
            viewHolder.statusIcon.setText(R.string.ICON_app_block)
            viewHolder.statusIcon.setTextColor(ResourceHelper.getColorValue(context,"ItemCharacterSelectIconDisableColor"))
            viewHolder.statusIcon.visibility = View.VISIBLE
            ImageUtil.applyBackgroundTint(
                this.context,
                viewHolder.statusIcon,
                android.R.color.transparent
            )

            viewHolder.inventoryIcon.setText(item.icon.toInt())
            viewHolder.inventoryIcon.setTextColor(ResourceHelper.getColorValue(context,"ItemCharacterSelectIconDisableColor"))
            viewHolder.inventoryIcon.visibility = View.VISIBLE
            viewHolder.nameText.text = item.name
            viewHolder.nameText.setTextColor(ResourceHelper.getColorValue(context, "ItemCharacterSelectTxtDisableColor"))

            // An unusable storage shows neither a count nor a lock.
            viewHolder.countLayout.visibility = View.GONE
            viewHolder.lockIcon.visibility = View.GONE

            // With the row disabled, taps do not reach any click listener that an earlier binding
            // of this recycled view set.
            viewHolder.itemView.isEnabled = false

        } else if(item.status == "invalid_retainer_download"){
            //契約はされているがダウンロードされてないリテイナーの場合は更新アイコンを表示して
            //再度ダウンロードを促す
            viewHolder.itemView.setOnClickListener(ClickAction(this, 13))

            // The enabled background and text colours keep this row looking usable, since its tap
            // is handled by ClickAction kind 13.
            ImageUtil.applyBackgroundTint(
                this.context,
                viewHolder.itemView,
                ResourceHelper.getAttrId(
                    this.context,
                    "ItemCharacterSelectBgEnableColor"
                )
            )
            viewHolder.statusIcon.setText(R.string.ICON_app_view_refresh)
            viewHolder.statusIcon.setTextColor(ResourceHelper.getColorValue(context,"ItemCharacterSelectTxtEnableColor"))
            viewHolder.statusIcon.visibility = View.VISIBLE
            ImageUtil.applyBackgroundTint(
                this.context,
                viewHolder.statusIcon,
                android.R.color.transparent
            )

            //非表示
            viewHolder.inventoryIcon.visibility = View.GONE

            viewHolder.nameText.text = item.name
            viewHolder.nameText.setTextColor(ResourceHelper.getColorValue(context, "ItemCharacterSelectTxtEnableColor"))

            // Info, count and lock all hide, leaving only the refresh icon and the name.
            viewHolder.infoIcon.visibility = View.GONE
            viewHolder.countLayout.visibility = View.GONE
            viewHolder.lockIcon.visibility = View.GONE
            // Enabled again because this recycled view may have been disabled by an earlier
            // invalid-status binding.
            viewHolder.itemView.isEnabled = true

        }else{
            //レイアウトのバインド
            if (this.mode == 1){
                //選択中の所持品は背景色を変える
                if (this.activeInventory != null && item.id == this.activeInventory?.id && item.status == this.activeInventory?.status){
                    // In mode 1, the row equal to activeInventory by id and status gets the active
                    // background; when activeInventory is null, every row gets the enabled one.
                    ImageUtil.applyBackgroundTint(
                        this.context,
                        viewHolder.itemView,
                        ResourceHelper.getAttrId(
                            this.context,
                            "ItemCharacterSelectBgActiveColor"
                        )
                    )
                }else{
                    ImageUtil.applyBackgroundTint(
                        this.context,
                        viewHolder.itemView,
                        ResourceHelper.getAttrId(
                            this.context,
                            "ItemCharacterSelectBgEnableColor"
                        )
                    )
                }
                //選択中のステータスアイコンを表示
                if (item.id == this.activeInventory?.id && item.status == this.activeInventory?.status) {
                    // The check goes on the same row; other rows show an alert triangle when
                    // warning is true, and otherwise use INVISIBLE so the layout still keeps the
                    // icon's space.
                    viewHolder.statusIcon.setText(R.string.ICON_app_symbol_check)
                    viewHolder.statusIcon.setTextColor(
                        ResourceHelper.getColorValue(context,"ItemCharacterSelectIconSelectedColor"))
                    viewHolder.statusIcon.visibility = View.VISIBLE

                } else {
                    // A null warning counts as false.
                    if(item.warning ?: false){
                        viewHolder.statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                        viewHolder.statusIcon.setTextColor(
                            ResourceHelper.getColorValue(context,"ItemCharacterSelectIconAlertColor"))
                        viewHolder.statusIcon.visibility = View.VISIBLE

                    }else {
                        //非表示
                        viewHolder.statusIcon.visibility = View.INVISIBLE
                    }
                }
                //背景色を指定
                ImageUtil.applyBackgroundTint(
                    this.context,
                    viewHolder.statusIcon,
                    android.R.color.transparent
                )

                viewHolder.inventoryIcon.setText(item.icon.toInt())
                viewHolder.inventoryIcon.setTextColor(ResourceHelper.getColorValue(context,"ItemCharacterSelectTxtEnableColor"))
                viewHolder.inventoryIcon.visibility = View.VISIBLE

                viewHolder.nameText.text = item.name
                viewHolder.nameText.setTextColor(ResourceHelper.getColorValue(context, "ItemCharacterSelectTxtEnableColor"))

                // The lock shows only on a chocoboBagPaid storage while the user lacks the premium
                // role; bindCountBar greys the count text in the same case.
                if (!SightApplication.instance.isPremiumRole() && item.status == "chocoboBagPaid"){
                    viewHolder.lockIcon.visibility = View.VISIBLE
                }else {
                    viewHolder.lockIcon.visibility = View.GONE
                }

                // A null currentCount hides the count area; otherwise bindCountBar fills the
                // gauge.
                if(item.currentCount == null){
                    viewHolder.countLayout.visibility = View.GONE

                }else {
                    // The text is current and max count joined by the separator SharedConstants.SLASH.
                    viewHolder.countText.text = item.currentCount.toString() + SharedConstants.SLASH + item.maxCount

                    // bindCountBar also makes the count area visible again, which a recycled row
                    // needs after an earlier binding with a null count.
                    this.bindCountBar(viewHolder, item)
                }

                // In mode 1, taps go to NgLimitClickListener kind 26 with the row.
                viewHolder.itemView.setOnClickListener(NgLimitClickListener(26, this, item))
                viewHolder.infoIcon.visibility = View.GONE
                // clickable applies only here, so all mode 1 rows can be locked or unlocked at
                // once.
                viewHolder.itemView.isEnabled = clickable

            }else {
                //選択中の所持品は背景色を変える
                if (this.selectedInventory != null && item.id == this.selectedInventory?.id && item.status == this.selectedInventory?.status){
                    // The other layout marks selectedInventory by background instead of
                    // activeInventory.
                    ImageUtil.applyBackgroundTint(
                        this.context,
                        viewHolder.itemView,
                        ResourceHelper.getAttrId(
                            this.context,
                            "ItemCharacterSelectBgActiveColor"
                        )
                    )
                }else{
                    ImageUtil.applyBackgroundTint(
                        this.context,
                        viewHolder.itemView,
                        ResourceHelper.getAttrId(
                            this.context,
                            "ItemCharacterSelectBgEnableColor"
                        )
                    )
                }
                //ステータスアイコンをセット
                if (this.selectedInventory != null && this.selectedInventory?.id == item.id && this.selectedInventory?.status == item.status) {
                    // The status checks run in order, so a row equal to both selectedInventory and
                    // activeInventory shows as selected and stays tappable.
                    ImageUtil.applyBackgroundTint(
                        this.context,
                        viewHolder.statusIcon,
                        android.R.color.transparent
                    )
                    viewHolder.statusIcon.setText(R.string.ICON_app_symbol_check)
                    viewHolder.statusIcon.setTextColor(
                        ResourceHelper.getColorValue(context,"ItemCharacterSelectIconSelectedColor"))
                    viewHolder.statusIcon.visibility = View.VISIBLE
                    viewHolder.itemView.isEnabled = true

                } else if (this.activeInventory != null && this.activeInventory?.id == item.id && this.activeInventory?.status == item.status) {
                    //選択不可
                    ImageUtil.applyBackgroundTint(
                        this.context,
                        viewHolder.statusIcon,
                        ResourceHelper.getAttrId(
                            this.context,
                            "ItemCharacterSelectIconTargetColor"
                        )
                    )
                    // The activeInventory row gets a check in semi-transparent black over the
                    // target colour and is disabled, so it cannot be chosen in this layout.
                    viewHolder.statusIcon.setText(R.string.ICON_app_symbol_check)
                    viewHolder.statusIcon.setTextColor(Color.parseColor("#4D000000"))
                    viewHolder.statusIcon.visibility = View.VISIBLE
                    viewHolder.itemView.isEnabled = false

                } else {
                    // Warning rows and plain rows stay enabled; re-enabling matters because a
                    // recycled view may have been a disabled row before.
                    if(item.warning ?: false){
                        ImageUtil.applyBackgroundTint(
                            this.context,
                            viewHolder.statusIcon,
                            android.R.color.transparent
                        )
                        viewHolder.statusIcon.setText(R.string.ICON_app_symbol_alert_triangle)
                        viewHolder.statusIcon.setTextColor(
                            ResourceHelper.getColorValue(context,"ItemCharacterSelectIconAlertColor"))
                        viewHolder.statusIcon.visibility = View.VISIBLE
                        viewHolder.itemView.isEnabled = true

                    }else {
                        //非表示
                        viewHolder.statusIcon.visibility = View.INVISIBLE
                        viewHolder.itemView.isEnabled = true
                    }
                }

                //アイコン、名前
                viewHolder.inventoryIcon.setText(item.icon.toInt())
                viewHolder.inventoryIcon.setTextColor(ResourceHelper.getColorValue(context,"ItemCharacterSelectTxtEnableColor"))
                viewHolder.inventoryIcon.visibility = View.VISIBLE

                viewHolder.nameText.text = item.name
                viewHolder.nameText.setTextColor(ResourceHelper.getColorValue(context, "ItemCharacterSelectTxtEnableColor"))

                if (!SightApplication.instance.isPremiumRole() && item.status == "chocoboBagPaid"){
                    viewHolder.lockIcon.visibility = View.VISIBLE
                }else {
                    viewHolder.lockIcon.visibility = View.GONE
                }

                // Same count rule as in mode 1: bindCountBar runs when a count exists, and the
                // count area hides when it is null.
                if (item.currentCount != null) {
                    viewHolder.countText.text = item.currentCount.toString() + SharedConstants.SLASH + item.maxCount

                    this.bindCountBar(viewHolder, item)

                }else{
                    viewHolder.countLayout.visibility = View.GONE
                }

                // clickable plays no part here; isEnabled was already set per row above.
                viewHolder.itemView.setOnClickListener(FilterRowClickListener(24, this, item))
            }
        }
    }

    /**
     * Fills the gauge, then colours it and the count text by the space left. currentCount must not
     * be null, and both callers check it. The percentage is truncated: 45 of 50 gives 90, and 1 of
     * 3 gives 33. A maxCount of 0 gives NaN, which becomes 0, or Infinity, which becomes
     * Int.MAX_VALUE, when the double turns into an Int; the bar's progress setter clamps that to
     * its range.
     */
    private fun bindCountBar(holder: InventoryViewHolder, item: ItemListDto.Inventory){
        //容量の割合を取得
        val percent = (item.currentCount!!.toDouble() / item.maxCount.toDouble() * 100).toInt()
        holder.gaugeBar.progress = percent

        //残容量を取得
        val remain = item.maxCount - item.currentCount

        //残容量に合わせて色を変更
        var txtColorResId: Int
        var barColorResId: Int
        // Colour bands by space left: 0 is full, more than 3 is normal, and 1 to 3 is the remain
        // band, as is a negative value when the count passes the maximum. For example, 47 of 50
        // leaves 3 and takes the remain colours, while 46 of 50 leaves 4 and takes the normal
        // ones. Each colour is the resource that the theme attribute points to, or the fixed
        // Param00 colour when the theme does not define that attribute.
        if(remain == 0){
            //満杯
            txtColorResId = TypedValue().let { value ->
                if(this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtFullColor, value, true)){
                    value.resourceId
                }else{
                    R.color.Param00ItemCharacterStackTxtFullColor
                }
            }

            barColorResId = TypedValue().let { value ->
                if(this.context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgFullColor, value, true)){
                    value.resourceId
                }else{
                    R.color.Param00ItemCharacterGaugeBgFullColor
                }
            }

        }else if(remain > 3){
            //3より多い場合は通常色
            txtColorResId = TypedValue().let { value ->
                if(this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtBaseColor, value, true)){
                    value.resourceId
                }else{
                    R.color.Param00ItemCharacterStackTxtBaseColor
                }
            }

            barColorResId = TypedValue().let { value ->
                if(this.context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgNormalColor, value, true)){
                    value.resourceId
                }else{
                    R.color.Param00ItemCharacterGaugeBgNormalColor
                }
            }
        }else{
            //3以下はアラートカラー
            txtColorResId = TypedValue().let { value ->
                if(this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtRemainColor, value, true)){
                    value.resourceId
                }else{
                    R.color.Param00ItemCharacterStackTxtRemainColor
                }
            }

            barColorResId = TypedValue().let { value ->
                if(this.context.theme.resolveAttribute(R.attr.ItemCharacterGaugeBgRemainColor, value, true)){
                    value.resourceId
                }else{
                    R.color.Param00ItemCharacterGaugeBgRemainColor
                }
            }
        }

        // A locked paid bag greys only the text; the bar keeps the colour of its band.
        if(!SightApplication.instance.isPremiumRole() && item.status == "chocoboBagPaid"){
            //有効フラグ無しはグレーアウトのカラーに
            txtColorResId = TypedValue().let { value ->
                if(this.context.theme.resolveAttribute(R.attr.ItemCharacterStackTxtDisableColor, value, true)){
                    value.resourceId
                }else{
                    R.color.Param00ItemCharacterStackTxtDisableColor
                }
            }
        }

        // Both colour values are resource ids, so they are turned into colours here with
        // ContextCompat.getColor.
        holder.countText.setTextColor(ContextCompat.getColor(context, txtColorResId))

        // The cast needs bar_count's progress drawable to be a LayerDrawable with at least three
        // layers. Layer 2 takes the band colour with SRC_IN, which keeps the layer's shape and
        // replaces its colour.
        val progressLayerDrawable = holder.gaugeBar.progressDrawable as LayerDrawable
        //上部のプログレスバーの値の色を変更
        val progressTopDrawable = progressLayerDrawable.getDrawable(2)

        // setColorFilter with a PorterDuff.Mode is deprecated from Q onward. Newer versions get a
        // blend-mode filter with SRC_IN instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            progressTopDrawable.setColorFilter(ContextCompat.getColor(this.context, barColorResId), PorterDuff.Mode.SRC_IN)
        }else{
            progressTopDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this.context, barColorResId),
                BlendModeCompat.SRC_IN
            )

        }

        holder.countLayout.visibility = View.VISIBLE
    }

    /** Reports [inventory] as the one chosen. */
    fun selectInventory(inventory: ItemListDto.Inventory) = listener.onInventorySelected(inventory)

    /**
     * Each row view is looked up once, when the holder is made. Every id must exist in
     * row_inventory_list, or the null result fails the non-null property and throws.
     */
    inner class InventoryViewHolder(view: View): RecyclerView.ViewHolder(view){
        val statusIcon: QUANEFENAppIcon = this.itemView.findViewById(R.id.icon_status)
        val inventoryIcon: QUANEFENAppIcon = this.itemView.findViewById(R.id.icon_inventory)
        val nameText: TextView = this.itemView.findViewById(R.id.txt_inventory)
        val countLayout: LinearLayout = this.itemView.findViewById(R.id.view_count)
        val lockIcon: QUANEFENAppIcon = this.itemView.findViewById(R.id.icon_lock)
        val countText: TextView = this.itemView.findViewById(R.id.txt_count)
        val gaugeBar: ProgressBar = this.itemView.findViewById(R.id.bar_count)
        val infoIcon: QUANEFENAppIcon = this.itemView.findViewById(R.id.icon_info)
    }
}

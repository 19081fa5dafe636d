/*
 * Shows the gil of a base and a target character and an amount field that is held to the base
 * balance, then fills in names, icons, panels and a listing total. Three flags gate the fill:
 * onStart binds views, shows the loader and sets startupTasksCompleted; the first onResume sets
 * updateUICalled; setBaseCharacter sets dataLoaded. updateUI does nothing until all three are
 * true, so whichever of these calls comes last does the fill. The wallet fields point at the
 * character objects themselves, so setTransferAmounts writes gil into those objects and
 * updateGilText reads it back from them.
 */
package app.market.category

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.db.repo.RetainerRepository
import app.db.repo.SightUserDataRepository
import app.dto2.AccountInfo
import app.dto2.ItemListDto.Inventory
import app.dto2.RetainerData
import app.ui.handlers.ClickHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce111
import com.quanefen.sight.common.ui.app.Announce112
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import config.GameConstants
import util001.framework.init.TextConstants
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Shows the gil of the base and target characters and lets the user enter an amount to transfer.
 */
class CurrencyTransferFragment : Fragment() {

    interface Listener {
        /**
         * Callback for a transfer: both characters, the gil amount, a status flag and a total
         * price.
         */
        fun onTransferChanged(sourceCharacter: Inventory?, destinationCharacter: Inventory?, gil: Int, transferStatus: Boolean, totalPrice: Long)
    }

    companion object {
        /**
         * Zero, used as the starting maxGil and as the price and fee when the base character has
         * no active retainer.
         */
        const val DEFAULT_VALUE: Int = 0

        @JvmStatic
        fun isOwnCharacter(accountId: String?): Boolean {
            // A null id is never treated as the signed-in user's character.
            return accountId != null && accountId == SightApplication.instance.getMyCharacterId()
        }
    }

    /**
     * Loaded from GameConstants in onStart; the amount field is clamped to the base wallet
     * balance, not to this value.
     */
    @JvmField var maxGil: Int = DEFAULT_VALUE
    /**
     * dataLoaded, startupTasksCompleted and updateUICalled must all be true before updateUI does
     * anything.
     */
    @JvmField var dataLoaded: Boolean = false
    @JvmField var startupTasksCompleted: Boolean = false
    @JvmField var updateUICalled: Boolean = false
    /**
     * Set to true when updateUI shows the listing total.
     */
    @JvmField var listingShown: Boolean = false

    @JvmField var loadingIcon: LoadingIcon? = null
    @JvmField var directionButton: QUANEFENAppIcon? = null
    @JvmField var gilInput: TextInput? = null
    @JvmField var footer: LinearLayout? = null

    @JvmField var transferButton: CommandButton? = null
    @JvmField var listener: Listener? = null

    @JvmField var announceView: LinearLayout? = null
    @JvmField var announceCurrency: Announce? = null
    @JvmField var announce111: Announce111? = null
    @JvmField var announce112: Announce112? = null

    @JvmField var baseCharacter: Inventory? = null
    /**
     * After setBaseCharacter, baseWallet and targetWallet are the same objects as baseCharacter
     * and targetCharacter.
     */
    @JvmField var baseWallet: Inventory? = null
    @JvmField var targetCharacter: Inventory? = null
    @JvmField var targetWallet: Inventory? = null
    @JvmField var listing: RetainerData.RetainerProfile? = null
    @JvmField var accountSettings: AccountInfo? = null

    /**
     * targetCharacter must already be assigned, because targetWallet is copied from it only here.
     */
    fun setBaseCharacter(baseCharacter: Inventory?) {
        this.baseCharacter = baseCharacter
        baseWallet = baseCharacter
        targetWallet = targetCharacter
        dataLoaded = true
        updateUI()
    }

    fun updateUI() {
        // Runs only once the view is started, the fragment resumed and the character data set
        if (startupTasksCompleted && updateUICalled && dataLoaded) {
            // The fill can start from setBaseCharacter after the screen is gone, and
            // requireActivity or requireView would then throw, so the method returns early.
            if (activity == null) return
            if (requireActivity().isFinishing) return
            if (isRemoving || isDetached || !isAdded) return
            val view = requireView()
            directionButton?.setText(R.string.ICON_item_transfer_down)
            transferButton?.setActionIcon(R.string.ICON_item_transfer_down)
            transferButton?.setCommandText(R.string.i003_button_withdraw_gil)
            // Fills the field with the full base balance; setTransferAmounts below trims it if
            // needed.
            gilInput?.setText((baseWallet?.gil ?: 0).toString())
            // The base character's active retainer, if any, supplies the price and fee shown in
            // the listing total.
            listing = RetainerRepository.findActiveRetainer(baseCharacter?.characterId)
            val baseIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_base_character)
            val baseName = view.findViewById<TextView>(R.id.txt_base_character)
            baseCharacter?.let {
                baseIcon.setText(it.icon.toInt())
                baseName.text = it.name
            }
            val targetIcon = view.findViewById<QUANEFENAppIcon>(R.id.icon_target_character)
            val targetName = view.findViewById<TextView>(R.id.txt_target_character)
            targetCharacter?.let {
                targetIcon.setText(it.icon.toInt())
                targetName.text = it.name
            }
            // Writes the balances back into the wallet objects and refreshes the balance labels.
            setTransferAmounts(baseWallet?.gil ?: 0, targetWallet?.gil ?: 0)
            view.findViewById<LinearLayout>(R.id.view_base_character)?.visibility = View.VISIBLE
            // When the base is the signed-in user's own character, the transfer and target panels
            // and the footer are hidden.
            view.findViewById<LinearLayout>(R.id.view_transfer)?.visibility =
                if (isOwnCharacter(baseCharacter?.characterId)) View.GONE else View.VISIBLE
            view.findViewById<LinearLayout>(R.id.view_target_character)?.visibility =
                if (isOwnCharacter(baseCharacter?.characterId)) View.GONE else View.VISIBLE

            val transferButton = view.findViewById<CommandButton>(R.id.btn_transfer)
            // With no listing, price and fee are both 0. With price 1000 and fee 50, the listing
            // text shows 1050.
            val totalPrice = listing?.price ?: DEFAULT_VALUE.toLong()
            val fee = listing?.fee ?: DEFAULT_VALUE.toLong()
            transferButton.setListener(MuteAction(this@CurrencyTransferFragment, fee, totalPrice))
            val accountSettings1 = SightUserDataRepository.currentSettings()
            // This appearance replaces the one set from the input text in onStart. The next edit
            // in the field sets it again.
            val sameAddressAndSource = (accountSettings1.address == accountSettings1.source)
            transferButton.updateAppearance(sameAddressAndSource)
            footer?.visibility = if (isOwnCharacter(baseCharacter?.characterId)) View.GONE else View.VISIBLE
            loadingIcon?.visibility = View.GONE
            val viewMarketListing = view.findViewById<View>(R.id.layout_listing_total)
            val account = accountSettings
            val base = baseCharacter
            // The listing total is shown only when account settings, base character and target
            // wallet are present and the account's character id differs from the base.
            if (account != null && base != null && targetWallet != null && account.characterId != base.characterId) {
                listingShown = true
                viewMarketListing?.visibility = View.VISIBLE
                view.findViewById<QUANEFENTextView>(R.id.txt_listing_gil).setText(
                    NumberFormatter.formatPrice(totalPrice + fee)
                )
            } else {
                viewMarketListing?.visibility = View.GONE
            }
        }
    }

    /**
     * Each label gets its balance through NumberFormatter.formatNumber placed in the
     * "format_price_gil" string. The label is left empty when that balance is null or the fragment
     * has no context.
     */
    fun updateGilText() {
        val view = requireView()
        val baseCharacterGil = view.findViewById<TextView>(R.id.txt_base_character_gil)
        val baseContext = context
        val txtBase = if (baseCharacter?.gil != null && baseContext != null) ResourceHelper.ResourceLookup.resolveString(baseContext, "format_price_gil", listOf(NumberFormatter.formatNumber(baseCharacter?.gil ?: 0))) else ""
        baseCharacterGil.text = txtBase
        val targetCharacterGil = view.findViewById<TextView>(R.id.txt_target_character_gil)
        val targetContext = context
        val txtTarget = if (targetCharacter?.gil != null && targetContext != null) ResourceHelper.ResourceLookup.resolveString(targetContext, "format_price_gil", listOf(NumberFormatter.formatNumber(targetCharacter?.gil ?: 0))) else ""
        targetCharacterGil.text = txtTarget
    }

    /**
     * Stores both balances, then fixes the amount field. An empty field gets
     * TextConstants.DEFAULT_AMOUNT. Otherwise the amount is capped at the base balance: with a
     * base of 500, an entry of "800" becomes "500".
     */
    fun setTransferAmounts(baseGil: Int, targetGil: Int) {
        baseWallet?.gil = baseGil
        targetWallet?.gil = targetGil
        val inputText = gilInput?.getText()
        if (inputText.isNullOrEmpty()) {
            gilInput?.text = TextConstants.DEFAULT_AMOUNT
            updateGilText()
            return
        }
        val inputValue = inputText!!.toInt()
        // The entered amount can never exceed the gil of the base character
        if (baseWallet?.gil!! < inputValue) {
            gilInput?.text = baseWallet?.gil.toString()
        }
        updateGilText()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is not attached here; the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_currency, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume triggers a fill; later resumes leave the screen as it is.
        if (updateUICalled) return
        updateUICalled = true
        updateUI()
    }

    /**
     * Runs on every start: views are bound again, the panels hidden and the loader shown. The
     * updateUI call at the end fills the screen again only if the other two flags are already set.
     */
    override fun onStart() {
        super.onStart()
        maxGil = GameConstants.getInt("ITEM_GIL_MAX")
        val view = requireView()
        loadingIcon = view.findViewById(R.id.progress_bar)
        loadingIcon?.visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.view_base_character)?.visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.view_transfer)?.visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.view_target_character)?.visibility = View.GONE
        directionButton = view.findViewById(R.id.btn_direction)
        gilInput = view.findViewById(R.id.input_gil)
        gilInput?.setSelectAllOnFocus(true)
        val appContext = context
        // Theme attribute for the input background colour, resolved to a colour below.
        val bgColor = ResourceHelper.ResourceLookup.getAttrId(context, "ItemCommonBgInputColor")
        // Tint the input background, or only its tint layer when it is a layered drawable
        gilInput?.let { input ->
            input.background?.let { background ->
                val mutatedBackground = background.mutate()
                // For a layered background, only the item_tint layer is tinted; if that layer is
                // missing, the whole drawable is tinted.
                val themedBackground = if (background is LayerDrawable) {
                    (mutatedBackground as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutatedBackground
                } else mutatedBackground
                // The tint is skipped when the fragment has no context.
                appContext?.let { DrawableCompat.setTint(themedBackground, ContextCompat.getColor(it, bgColor)) }
                input.invalidate()
            }
        }
        gilInput?.setOnTextChangedListener(object : TextInput.OnTextChangedListener {
            override fun onTextChanged(s: String) {}
            // Clamps typed text to the base balance. With no base wallet the value is kept. With a
            // base of 300, typing "450" gives 300, and the field is rewritten to "300" with the
            // cursor at the end.
            override fun afterTextChanged(editable: Editable) {
                val value = editable.toString()
                if (value.isNotEmpty()) {
                    val valueLong = value.toLong()
                    // Clamp the entered amount to the gil of the base character
                    val inputValue =  ( if (baseWallet ==  null) {
                        valueLong
                    } else if (valueLong <= baseWallet!!.gil!!.toLong()) {
                        valueLong
                    } else {
                        baseWallet!!.gil!!.toLong()
                    })
                    val maxValue = inputValue.toString()
                    // The field is also rewritten when the text differs from the number's plain
                    // form, for example "007" becomes "7". If the rewrite calls this method again,
                    // the second pass finds text and value equal and stops.
                    if (inputValue != valueLong || maxValue != value) {
                        gilInput?.text = maxValue
                        gilInput?.setSelection(maxValue.length)
                    }
                }
                // The button looks active only for a non-empty amount that is not DEFAULT_AMOUNT,
                // and only while transfers are enabled app-wide.
                transferButton?.updateAppearance(value.isNotEmpty() && value != TextConstants.DEFAULT_AMOUNT && SightApplication.isTransferEnabled())
            }
        })

        announceView = view.findViewById(R.id.view_announce_currency)
        announceCurrency = view.findViewById(R.id.announce_currency)
        announce111 = view.findViewById(R.id.announce111)
        announce112 = view.findViewById(R.id.announce112)
        footer = view.findViewById(R.id.footer)
        // The footer stays hidden until updateUI decides whether to show it.
        footer?.visibility = View.GONE
        transferButton = view.findViewById(R.id.btn_transfer)
        val inputText = gilInput?.getText()
        // Sets the button's starting appearance from whatever text the field holds at start, using
        // the same rule as the text watcher.
        transferButton?.updateAppearance(!inputText.isNullOrEmpty() && inputText != TextConstants.DEFAULT_AMOUNT && SightApplication.isTransferEnabled())
        directionButton?.setOnClickListener(ClickHandler(this, 19))
        // Marks the views as bound, so updateUI may fill them if the other two flags are already
        // set.
        startupTasksCompleted = true
        updateUI()
    }

}

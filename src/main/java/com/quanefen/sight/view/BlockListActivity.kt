/*
 * Shows the block list in a RecyclerView, with a footer whose icon, count and button follow how
 * many characters are in selectedCharacters. onCreate builds the list, footer and action view,
 * wires click listeners and resets to the non-selection state before it observes the view model.
 * The adapter gets the same selectedCharacters list, so selections it makes are what updateFooter
 * counts. Its onAdapterUpdated and onDataChanged callbacks re-run updateFooter to keep the footer
 * in step. The lateinit views are set only in onCreate, so updateFooter must not run before it.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import blocklist.AddressBookPresenter
import app.blocklist.AddressBookViewModel
import app.dto.AddressBookCharacterDto
import app.market.category.CharacterImageOwner
import adapter.BlockListAdapter
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.BlockListClickListener
import app.ui.handlers.BlockListLayoutListener
import app.ui.handlers.BlockListUpdateHandler
import unnamed.ActionCallback
import unnamed.ActionClickListener
import unnamed.BillingRestrictionListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class BlockListActivity : AddressBookBaseFragment(), BlockListAdapter.Listener{

    /**
     * The base class gets this screen's AddressBookViewModel as its presenter.
     */
    override fun getPresenter(): AddressBookPresenter {
        return viewModel
    }

    lateinit var blockListView: RecyclerView
    lateinit var blockListAdapter: BlockListAdapter

    lateinit var actionView: ViewSwitcher
    private lateinit var footer: Footer
    private lateinit var footerIcon: QUANEFENAppIcon
    private lateinit var footerText: TextView
    private lateinit var footerButton: Button

    private lateinit var performAction: TextView
    lateinit var cancelAction: QUANEFENAppIcon

    /**
     * One list shared with the adapter and read by updateFooter; replacing it with a new list
     * would leave the adapter and footer out of step.
     */
    val selectedCharacters = arrayListOf<AddressBookCharacterDto>()

    val viewModel: AddressBookViewModel by viewModels()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        setContentView(R.layout.activity_block_list)

        blockListView = this.findViewById(R.id.recycler_block_list)
        blockListView.layoutManager = LinearLayoutManager(this)

        this.blockListAdapter = BlockListAdapter(this, selectedCharacters, this)
        this.blockListView.adapter = blockListAdapter
        // Inflated with no parent, so it stays detached until setActionView takes it.
        this.actionView = layoutInflater.inflate(R.layout.action_block_list, null) as ViewSwitcher
        this.footer = this.findViewById(R.id.footer)
        this.footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)

        this.footerButton = this.footer.findViewById(R.id.footer_btn)
        this.footerButton.setText(R.string.a011_button_unblock_mode)
        this.footerButton.setOnClickListener(BlockListClickListener(this))

        this.footerIcon = this.footer.findViewById(R.id.footer_icon)
        this.footerIcon.setText(R.string.ICON_app_symbol_check_square)

        this.footerText = this.footer.findViewById(R.id.footer_txt)

        this.setTitleRes(R.string.a011_title)

        this.performAction = this.actionView.findViewById(R.id.btn_perform_action)
        this.cancelAction = this.actionView.findViewById(R.id.btn_cancel_action)

        this.performAction.setOnClickListener(ActionClickListener(this, 8))
        this.cancelAction.setOnClickListener(BillingRestrictionListener(this, 6))

        this.setTitleClickListener(ActionCallback(this, 7));
        this.setActionView(this.actionView)

        // Start in the default (non-selection) state
        this.selectedCharacters.clear()
        this.setTitleRes(R.string.a011_title)
        this.blockListAdapter.selectMode = false
        this.blockListAdapter.refresh()
        // Calls showPrevious only when cancelAction is not the switcher's next view, so after this
        // cancelAction is the next child to show.
        if (this.actionView.nextView != this.cancelAction) {
            this.actionView.showPrevious()
        }
        // selectedCharacters was just cleared, so this leaves the footer button disabled at half
        // alpha.
        this.updateFooter()
        this.footer.arrangeFooterPadding()
        this.blockListView.addOnLayoutChangeListener(BlockListLayoutListener(this))

        // Observation starts only after the initial state is set, so updates reach fully
        // configured views.
        this.viewModel.updates.observe(this, BlockListUpdateHandler(this))

        this.viewModel.setLoading(false)
        this.showMessageRes(-1, true)

    }

    override fun onAdapterUpdated() {
        this.updateFooter()
    }

    override fun onDataChanged() {
        this.updateFooter()
    }

    /**
     * Example: with 3 selected, the icon shows, the text reads "3" and the button is enabled at
     * full alpha; with none, the icon is gone, the text is blank and the button is disabled at 0.5
     * alpha.
     */
    fun updateFooter() {
        if (this.selectedCharacters.isEmpty()) {
            this.footerIcon.visibility = View.GONE
            this.footerText.text = ""
            this.footerButton.isEnabled = false
            this.footerButton.alpha = 0.5f
        } else {
            this.footerIcon.visibility = View.VISIBLE
            this.footerText.text = this.selectedCharacters.size.toString()
            this.footerButton.isEnabled = true
            this.footerButton.alpha = 1.0f
        }
    }

    /**
     * Asks for confirmation through the base class's remove dialog instead of removing the
     * character at once.
     */
    override fun onRemoveClick(character: AddressBookCharacterDto) {
        showRemoveFavoriteDialog(character, null)
    }
    /**
     * Stores the character in CharacterImageOwner only; it changes neither selectedCharacters nor
     * the footer.
     */
    override fun onSelectClick(character: AddressBookCharacterDto) {
        CharacterImageOwner.store(character)
    }

    companion object {
        const val DEFAULT_VALUE = 0;
    }
}

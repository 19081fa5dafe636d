/*
 * Shows the user's favorite characters in a vertical list, with a footer button and a two-state
 * action switcher in the title bar, and keeps the footer in step with how many favorites there
 * are. onCreate builds every view, empties the shared favorites list and resets the adapter's
 * editing flag. It then observes the view model's favorite characters and asks it to load them.
 * The adapter is handed the same favorites list the activity holds, so changes to that list appear
 * after notifyDataSetChanged. The refresh and data-change callbacks both lead to updateEmptyState,
 * which reads that list's size.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import adapter.ReactionDialog
import adapter.ReactionDialog.ReactionDialogListener
import app.blocklist.AddressBookViewModelBase
import app.blocklist.AddressBookViewModel
import app.market.category.CharacterImageOwner
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto.AddressBookCharacterDto
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.FavoriteLayoutListener
import app.ui.handlers.FavoriteListUpdater
import app.ui.handlers.FavoriteSyncListener
import app.ui.SalesHistoryState
import unnamed.ActionCallback
import unnamed.ActionClickListener
import unnamed.BillingRestrictionListener
import androidx.recyclerview.widget.LinearLayoutManager

class FavoriteListActivity : AddressBookBaseFragment(), ReactionDialogListener
{
    var recyclerView: RecyclerView? = null
    var adapter: ReactionDialog? = null
    var switcher: ViewSwitcher? = null
    var footer: Footer? = null
    var footerIcon: QUANEFENAppIcon? = null
    var footerText: TextView? = null
    var footerButton: Button? = null
    var performActionText: TextView? = null
    var cancelActionIcon: QUANEFENAppIcon? = null

    // Shared with the adapter by reference, and updateEmptyState reads its size, so any change
    // here needs a call there to keep the footer right.
    val favorites = ArrayList<AddressBookCharacterDto>()
    // Created lazily, scoped to this activity, and also handed to the base class through
    // getPresenter.
    val viewModel: AddressBookViewModel by viewModels()

    override fun getPresenter(): AddressBookViewModelBase = viewModel

    companion object
    {
        const val NO_REQUEST_CODE = 0
    }


    // EXTERNAL EVENTS

    override fun onItemClick(character: AddressBookCharacterDto)
    {
        confirmGenuineCharacter(character, null)
    }

    override fun onItemLongClick(character: AddressBookCharacterDto)
    {
        CharacterImageOwner.CharacterSettingsStore.open(character)
    }

    override fun onRefresh()
    {
        updateEmptyState()
    }

    override fun onDataChanged()
    {
        updateEmptyState()
    }

    // With no favorites, the footer icon is hidden, its text is cleared and the button is disabled
    // at half opacity. Otherwise, for example with 3 favorites, the icon shows, the text reads "3"
    // and the button is enabled at full opacity.
    fun updateEmptyState()
    {
        if (favorites.isEmpty())
        {
            footerIcon?.visibility = View.GONE
            footerText?.setText("")
            footerButton?.isEnabled = false
            footerButton?.alpha = 0.5f
        }
        else
        {
            footerIcon?.visibility = View.VISIBLE
            footerText?.text = favorites.size.toString()
            footerButton?.isEnabled = true
            footerButton?.alpha = 1f
        }
    }


    // VIEW HANDLING

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Returns before any layout is inflated if the activity is already closing, so no view
        // field gets set; every later use of them is null-safe.
        if (isFinishing)
        {
            return
        }

        setContentView(R.layout.activity_favorite_list)

        recyclerView = findViewById(R.id.recycler_favorite_list)
        recyclerView?.let { it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false) }

        adapter = ReactionDialog(this@FavoriteListActivity, favorites, this)
        recyclerView?.adapter = adapter

        val inflater = layoutInflater

        // Inflated without a parent; it only reaches the screen once setActionView receives it
        // below.
        switcher = inflater.inflate(R.layout.action_favorite_list, null) as? ViewSwitcher

        footer = findViewById(R.id.footer)
        footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)

        // These lookups go through footer, so they stay null if the footer view is absent, and
        // updateEmptyState then leaves them untouched.
        footerButton = footer?.findViewById(R.id.footer_btn)
        footerButton?.setText(R.string.a021_button_unblock_mode)
        footerButton?.setOnClickListener(FavoriteSyncListener(this@FavoriteListActivity))

        footerIcon = footer?.findViewById(R.id.footer_icon)
        footerIcon?.setText(R.string.ICON_app_symbol_check_square)
        footerText = footer?.findViewById(R.id.footer_txt)

        setTitleRes(R.string.a021_title)

        performActionText = switcher?.findViewById(R.id.btn_perform_action)
        cancelActionIcon = switcher?.findViewById(R.id.btn_cancel_action)

        performActionText?.setOnClickListener(BillingRestrictionListener(this@FavoriteListActivity, 15))

        cancelActionIcon?.setOnClickListener(ActionCallback(this@FavoriteListActivity, 14))

        setTitleClickListener(ActionClickListener(this@FavoriteListActivity, 17))

        setActionView(switcher)

        dataManager = SalesHistoryState()

        // Starts from an empty list and a non-editing adapter before any loaded data arrives, then
        // redraws the whole list.
        favorites.clear()
        setTitleRes(R.string.a021_title)

        adapter?.isEditing = false
        adapter?.notifyDataSetChanged()

        // If the cancel icon is not the child queued to show next, the switcher steps back one
        // child so that it is.
        if (switcher?.nextView != cancelActionIcon)
        {
            switcher?.showPrevious()
        }

        // Run here so the footer shows the empty state until favorites arrive.
        updateEmptyState()

        footer?.arrangeFooterPadding()

        recyclerView?.addOnLayoutChangeListener(FavoriteLayoutListener(this@FavoriteListActivity))

        // Observed with this activity as lifecycle owner, so each emitted value is passed to
        // FavoriteListUpdater.invoke. Registering before loadFavorites means the first loaded
        // result reaches it.
        viewModel.favoriteCharacters.observe(
            this,
            Observer(FavoriteListUpdater(this@FavoriteListActivity)::invoke)
        )
        viewModel.loadFavorites(false)

        showMessageRes(-1, true)
    }

    /** Shows the list once it has been laid out. */
    fun adjustListLayout() = showContent()
}

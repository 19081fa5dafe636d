/*
 * One click listener serves three cases, chosen by a type code. Type 0 selects a market world on
 * the presenter. Type 1 reloads currency history for a tab. Any other value toggles a row's buy
 * panel in the market history adapter. The owner and argument fields are untyped and cast in
 * onClick, so each type must be built with the matching objects or the cast throws.
 */
package app.presenter

import app.presenter.MarketListingPresenter as MarketPresenter
import android.view.View
import app.market.category.CurrencyHistoryFragment
import app.ui.adapter.MarketHistoryAdapter
import com.quanefen.sight.view.CurrencyHistoryActivity

internal class ClickHandler : View.OnClickListener {
    val type: Int
    val owner: Any?
    val argument: Any?
    val index: Int

    /**
     * Shortcut for type 1; the other constructor takes the type code explicitly.
     */
    constructor(fragment: CurrencyHistoryFragment, activity: CurrencyHistoryActivity, index: Int) {
        type = 1
        owner = fragment
        argument = activity
        this.index = index
    }

    constructor(owner: Any?, index: Int, type: Int, argument: Any?) {
        this.type = type
        this.owner = owner
        this.index = index
        this.argument = argument
    }

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val presenter = owner as MarketPresenter
                val worldName = argument as String
                presenter.selectWorld(index, worldName)
            }
            1 -> {
                val categoryFragment = owner as CurrencyHistoryFragment
                val activity = argument as CurrencyHistoryActivity
                // The loading icon and warning are touched only while the fragment is added and
                // visible and its activity is not finishing. The history load below runs
                // regardless.
                if (categoryFragment.isViewCreated && categoryFragment.isVisibleToUser &&
                    categoryFragment.getActivity() != null &&
                    !categoryFragment.requireActivity().isFinishing && !categoryFragment.isRemoving &&
                    !categoryFragment.isDetached && categoryFragment.isAdded
                ) {
                    categoryFragment.loadingIcon?.visibility = View.VISIBLE
                    categoryFragment.warning?.visibility = View.GONE
                }
                activity.tabMediator?.loadCurrencyHistory(index)
            }
            else -> {
                val posActions = owner as MarketHistoryAdapter
                val holder = argument as MarketHistoryAdapter.MarketHistoryHolder
                // selectedPositions records the expanded rows: a first click on index 5 adds it
                // and shows the panel, and a second click removes it and hides the panel.
                val contains = posActions.selectedPositions.contains(index)
                val buyContainer = holder.buyContainer
                if (!contains) {
                    posActions.selectedPositions.add(index)
                    buyContainer.visibility = View.VISIBLE
                } else {
                    posActions.selectedPositions.remove(index)
                    buyContainer.visibility = View.GONE
                }
            }
        }
    }
}

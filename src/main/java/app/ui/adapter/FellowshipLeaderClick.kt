package app.ui.adapter

import app.market.category.FellowshipDetailFragment

/** The leader of the shown fellowship was tapped: the screen shows that character. */
internal fun FellowshipDetailFragment.Callback.onLeaderClick(characterId: String?) {
    onCircleSelected(characterId ?: return)
}

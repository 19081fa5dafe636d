package com.quanefen.sight.view

import android.view.View
import app.market.category.FellowshipFragment
import com.quanefen.sight.common.ui.app.Announce

// Names the fellowship screens use for members their classes hold under other names.

/** The screen's announcement bar. */
internal val BaseDrawerActivity.announcementController: Announce? get() = announceView

/** Slides the announcement in (after it was filled); nothing without an announcement bar. */
internal fun Announce?.play() {
    this?.refresh()
}

/** The list's loading indicator, hidden when an empty list leaves nothing to lay out. */
internal val FellowshipFragment.listHeader: View? get() = progressBar

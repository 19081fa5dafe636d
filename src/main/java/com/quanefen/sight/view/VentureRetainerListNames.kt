package com.quanefen.sight.view

import app.presenter.VentureRetainerPresenter

// The names the venture summary's result handler (EventDispatcher) uses for the retainer list.

/** Waiting for the venture summary is the navigation that blocks a second tap. */
var VentureRetainerListActivity.isWaitingResult: Boolean
    get() = isNavigating
    set(value) {
        isNavigating = value
    }

val VentureRetainerListActivity.retainerPresenter: VentureRetainerPresenter?
    get() = ventureController

/** Reloads the list with the usual loading view, then runs [onLoaded]. */
fun VentureRetainerPresenter.loadRetainers(onLoaded: () -> Unit) = loadRetainers(false, onLoaded)

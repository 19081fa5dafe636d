package com.quanefen.sight.view

/**
 * The start screen's name for showDetails, which the other sign-in screens also clear after
 * configureActionBar: false makes error dialogs offer the retry variants.
 */
var BaseDrawerActivity.isFullscreen: Boolean
    get() = showDetails
    set(value) {
        showDetails = value
    }

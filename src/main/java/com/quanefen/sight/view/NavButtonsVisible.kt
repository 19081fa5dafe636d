package com.quanefen.sight.view

import android.view.View

/** setNavButtonsVisible as a property: true shows the close button, false the previous one. */
var BaseDrawerActivity.isNavButtonsVisible: Boolean
    get() = closeButton.visibility == View.VISIBLE
    set(value) = setNavButtonsVisible(value)

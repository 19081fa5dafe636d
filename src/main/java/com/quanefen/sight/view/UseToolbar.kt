package com.quanefen.sight.view

/** The character screens' name for themeApplied: set before onCreate, it keeps the base theme. */
var BaseDrawerActivity.useToolbar: Boolean
    get() = themeApplied
    set(value) {
        themeApplied = value
    }

package com.quanefen.sight.view

/** The login screen's name for themeApplied: set before onCreate, it keeps the base theme. */
var BaseDrawerActivity.initPortrait: Boolean
    get() = themeApplied
    set(value) {
        themeApplied = value
    }

package com.quanefen.sight.view

import androidx.appcompat.widget.SearchView

/** The search bar fields of BaseDrawerActivity under the names the address book screen sets. */
var BaseDrawerActivity.searchQueryListener: SearchView.OnQueryTextListener?
    get() = queryTextListener
    set(value) { queryTextListener = value }

var BaseDrawerActivity.isSearchEnabled: Boolean
    get() = searchEnabled
    set(value) { searchEnabled = value }

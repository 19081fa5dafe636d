package com.quanefen.sight.view

/** The merge screen's name for the step that sets up its views once the storages are loaded. */
internal typealias MessageDialogHelper = ItemMergeViewInitializer

package app.ui.handlers

/** Confirm button of the add-to-block-list (0) or add-to-favourites (1) dialogs. */
typealias DialogCallback = AddressBookAddConfirmClickListener

/** Error dialog of adding to the block list: retries the add. */
typealias BlockAddErrorHandlerAction = ActivityBinder

/** Error dialog of adding to the favourites: retries the add. */
typealias ChatScreen = SettingsRequestCallback

/** Error dialog of removing from the block list: retries the removal. */
typealias BlockRemoveErrorHandlerAction = SimpleCallback

/** Takes the number of blacklisted characters. */
typealias BlackListCountHandler = BlackListCountUpdater

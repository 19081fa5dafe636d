package screen

/** The group settings icon: kind 0 opens the icon picker with the shown character icon. */
typealias IconSelectorClickListener = app.ui.handlers.ClickDispatcher

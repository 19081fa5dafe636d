package app.ui.handlers

// The shop's legal notice rows open their page through ActionClickListener (kind 1).
typealias SectionToggleListener = ActionClickListener

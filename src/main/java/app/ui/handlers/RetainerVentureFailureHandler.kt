package app.ui.handlers

// The notification setting was not saved: the switch goes back to its opposite.
typealias RetainerVentureFailureHandler = CheckedToggleAction

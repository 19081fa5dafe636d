package app.presenter

// The error dialog that needs no follow-up takes the no-op callbacks.
typealias ErrorDialogListener = EmptyRetainerVentureListener

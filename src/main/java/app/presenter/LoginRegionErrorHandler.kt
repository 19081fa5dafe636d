package app.presenter

/**
 * Told when the region login fails.
 */
typealias LoginRegionErrorHandler = (Exception) -> Unit

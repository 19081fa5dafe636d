package app.ui.handlers

/** The launch screen's name for DeferredTaskRunner: kind 0 shows the unzip progress on the update bar. */
typealias RetryCallback = DeferredTaskRunner

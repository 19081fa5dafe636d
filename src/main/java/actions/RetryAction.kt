package actions

import animation.ActionCallback

/**
 * The error dialog's callback that retries the failed step (handed to showError).
 */
typealias RetryAction = ActionCallback

/*
 * Positive and neutral both reload the market history with the stored errorCode and message;
 * negative does nothing.
 */
package app.presenter

import animation.ActionCallback

class RetryTask(private val handler: ItemMarketHistoryLoader, private val errorCode: Int, private val message: String): ActionCallback {
    override fun onPositive() {
        handler.loadHistory(errorCode, message)
    }

    override fun onNegative() {}

    override fun onNeutral() {
        handler.loadHistory(errorCode, message)
    }
}

/*
 * Dialog callback that keeps the arguments of an item move and passes them unchanged to moveItems
 * for the positive or neutral choice; the negative choice does nothing.
 */
package app.presenter

import animation.ActionCallback

class SyncRetryAction(
    val service: ItemMover,
    val appId: String,
    val token: String,
    val region: String,
    val locale: String,
    val platform: String,
    val deviceId: String,
    val names: List<String>
) : ActionCallback {

    override fun onPositive() {
        service.moveItems(appId, token, region, locale, platform, deviceId, names)
    }

    override fun onNegative() {

    }

    override fun onNeutral() {
        service.moveItems(appId, token, region, locale, platform, deviceId, names)
    }
}

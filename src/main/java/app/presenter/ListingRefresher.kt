/*
 * Success callback that only tells the owner's settings view that the settings were saved.
 */
package app.presenter

class ListingRefresher(private val owner: SalesNotificationPresenter) : (Void?) -> Unit {
    public override fun invoke(it: Void?) {
        owner.settingsView.onSettingsSaved()
    }
}

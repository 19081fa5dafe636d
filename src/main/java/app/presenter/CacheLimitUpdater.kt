/*
 * Handles a birth-dates response: a null one is ignored, otherwise its updatedAt is stored under
 * "cesa-limit" and its items are recorded as purchases.
 */
package app.presenter

import app.addressbook.sync.AppDbUtils
import app.db.repo.PurchaseUtils
import app.dto2.BirthDatesResponse

internal object CacheLimitUpdater : (BirthDatesResponse?) -> Unit {

    override fun invoke(data: BirthDatesResponse?) {
        if (data == null) return
        AppDbUtils.updateTimestamp(data.updatedAt.toLong(), "cesa-limit")
        PurchaseUtils.recordPurchase(data.items)
    }
}

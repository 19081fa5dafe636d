/*
 * Screen calls that receive a list of purchase items and an age-verification birth date.
 */
package app.listener

import app.chatlog.PurchaseItem
import app.dto2.AgeVerification

interface PurchaseLimitView : BaseView {

    fun showItems(items: List<PurchaseItem>)

    fun showEntries(entries: AgeVerification.BirthDate)
}

/*
 * Only holds the balance view it is given; it has no methods.
 */
package app.presenter

import app.listener.BalanceView

class PointExpirationPresenter (
    pointExpirationDateView: BalanceView
) {
    val view: BalanceView = pointExpirationDateView
}

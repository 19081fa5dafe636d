/*
 * Gives MarketCheckTimesRepository a second name; calls through either reach one object.
 */
package app.db.repo

typealias MarketItemCheckStore = MarketCheckTimesRepository

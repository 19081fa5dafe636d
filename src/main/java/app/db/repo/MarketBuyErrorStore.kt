/*
 * Gives ItemTimestampStore a second name; both names denote one type.
 */
package app.db.repo

typealias MarketBuyErrorStore = ItemTimestampStore

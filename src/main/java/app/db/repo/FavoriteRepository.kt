/*
 * An alias only: FavoriteRepository names the same type as MarketFavoriteRepository.
 */
package app.db.repo

typealias FavoriteRepository = MarketFavoriteRepository

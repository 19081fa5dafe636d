package listingdao

/** The t_item reader under the name the listing lookup (EventDispatcher kind 3) uses; listings are rows of storage type "listing". */
typealias ListingDao = com.quanefen.sight.db.dao.app.ItemListDao

package presenter

/** The read of an item map that failed (ItemMapView.onItemMapError); no screen reads its fields. */
class ItemMapRequest

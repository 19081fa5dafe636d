package purchase

/** A message-table dialog the currency shop shows for a failed purchase step: its key and fills. */
class PurchaseError(val key: String, val subs: Map<String, List<String>>?)

package purchase

/** An error the currency shop shows for a failed purchase step: the error's tag and its fills. */
class PurchaseError(val key: String, val subs: Map<String, List<String>>?)

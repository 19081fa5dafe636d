package realm

import io.realm.Realm

object RealmHelper {
    /** The default Realm; the caller closes it. */
    fun getRealm(): Realm = Realm.getDefaultInstance()
}

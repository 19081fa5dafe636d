/*
 * Holds observable fields for binding one address-book entry, plus a list of blacklisted account
 * ids. setValues fills four of the fields at once, and loadBlacklist reads the ids from a JSON
 * setting. Since blacklist is lateinit, loadBlacklist must run before blacklist is read.
 */
package param

import androidx.databinding.ObservableField
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken
import app.db.SightDatabaseProvider
import com.google.gson.Gson

class AddressBookState {

    lateinit var blacklist: List<Long>

    companion object {
        @JvmField
        var instance: AddressBookState? = null
    }

    val nameField = ObservableField<String>()
    val addressField = ObservableField<String>()
    val noteField = ObservableField<String>()
    val phoneField = ObservableField<String>()
    val ageField = ObservableField<Int>()
    /**
     * Starts at 0 rather than null, unlike its sibling fields.
     */
    val timestampField = ObservableField<Long>(0L)
    val levelField = ObservableField<Int>()
    val rankField = ObservableField<Int>()
    val countField = ObservableField<Int>()
    val statusField = ObservableField<Int>()

    fun setValues(address: String, phone: String, age: Int, timestamp: Long) {
        ageField.set(age)
        addressField.set(address)
        phoneField.set(phone)
        timestampField.set(timestamp)
    }

    fun loadBlacklist() {
        val sightDb = SightDatabaseProvider.getInstance().getDatabase()
        val rawBlacklist = SettingUtil.getString("account_blacklist", "")
        val fromJson = Gson()
        // A null parse result becomes an empty list.
        blacklist = fromJson.fromJson(rawBlacklist, object : TypeToken<List<Long>>() {}.type) ?: listOf()
    }
}

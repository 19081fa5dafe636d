/*
 * Merges fetched satisfactions into the stored list by cid and saves the result; a null response
 * changes nothing.
 */
package app.chatlog

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.SatisfactionNpcs
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse

internal object SatisfactionSyncHandler : (SatisfactionNpcsResponse?) -> Unit {
    override fun invoke(response: SatisfactionNpcsResponse?) {
        if (response == null) return
        val fetched = response.satisfactions
        val existingRaw = SettingUtil.getLoginSatisfactionNpcs()
        val existingMap = HashMap<Any?, SatisfactionNpcs>()
        existingRaw.forEach { existingMap[it.cid] = it }
        // Fetched entries go in second, so they replace stored ones with the same cid; entries
        // found only in storage are kept.
        fetched.forEach { existingMap[it.cid] = it }
        SettingUtil.saveObject(ArrayList(existingMap.values), "login_character_satisfaction_npcs")
    }
}

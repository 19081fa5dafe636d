/*
 * Acts as a failure handler: it ignores the exception and falls back to topics cached as JSON in
 * the "lodestone_topics_banners" setting. It parses them with Gson and passes the topics to
 * onLoaded. Any failure along the way delivers an empty list instead.
 */
package app.addressbook.sync

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LodestoneTopics
import com.quanefen.sight.dto.response.LodestoneTopicsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 取得に失敗した際、設定値として保存されたロドストーンのトピック情報を読み込んでコールバックへ渡します。
 */
class LocalLodestoneTopicsLoader(
    private val onLoaded: ((List<LodestoneTopics>) -> Unit)?,
    private val repository: LodestoneTopicsRepository
) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        // Without a callback, the setting is never read or parsed.
        if (onLoaded == null) {
            return
        }
        var topics = emptyList<LodestoneTopics>()
        try {
            val jsonStr = SettingUtil.getStringOrDefault("lodestone_topics_banners", "")
            val gson = Gson()
            val listType = object : TypeToken<LodestoneTopicsResponse>() {}.type
            val resBody = gson.fromJson<LodestoneTopicsResponse>(jsonStr, listType)
            // A null parse result or null topics both leave the list empty. Parse exceptions are
            // swallowed, so onLoaded is still called.
            if (resBody != null) {
                topics = resBody.topics ?: emptyList()
            }
        } catch (_: Exception) {
        }
        onLoaded.invoke(topics)
    }
}

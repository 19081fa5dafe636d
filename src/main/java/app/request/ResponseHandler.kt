package app.request

import com.google.gson.Gson
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LodestoneTopicsResponse

/**
 * Keeps the topics in settings, where LocalLodestoneTopicsLoader reads them when a later request
 * fails, then hands the response on.
 */
class ResponseHandler(
    private val callback: ((LodestoneTopicsResponse?) -> Unit)?
) : (LodestoneTopicsResponse?) -> Unit {
    override fun invoke(response: LodestoneTopicsResponse?) {
        if (response != null) {
            SettingUtil.saveString("lodestone_topics_banners", Gson().toJson(response))
        }
        callback?.invoke(response)
    }
}

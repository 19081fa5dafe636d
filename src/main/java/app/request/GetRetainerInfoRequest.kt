package app.request

import com.quanefen.sight.SightApplication

/**
 * Parameter order differs from the service call, which takes retainerId second.
 */
@JvmSynthetic suspend inline fun GetRetainerInfoRequest(retainerId: String, requestData: MutableMap<String, Any>)
        = SightApplication.instance.marketService.getRetainerInfo(requestData, retainerId)

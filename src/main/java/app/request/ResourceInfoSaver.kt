package app.request

import com.quanefen.sight.common.util.SettingUtil
import app.dto2.ResourceInfo

/**
 * 리소스 정보가 있다면 버전과 다운로드 경로를 환경설정에 저장한다.
 * 예약된 콜백을 호출한다.
 */
class ResourceInfoSaver(val callback: ((ResourceInfo?) -> Unit)?) : (ResourceInfo?) -> Unit {
    /**
     * Stored only when info is non-null, so a null response keeps the previously saved version and
     * path.
     */
    override fun invoke(info: ResourceInfo?) {
        info?.let {
            SettingUtil.saveString("resources_version", it.version)
            SettingUtil.saveString("resources_url", it.url)
        }

        // The callback runs even when info is null, so callers are notified either way.
        callback?.invoke(info)
    }
}

package app.presenter

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.MainStoryQuestProgressResponse

/**
 * Saves the fetched Main Story Quest progress as a setting.
 */
object MainStoryQuestSaver : (MainStoryQuestProgressResponse?) -> Unit {

    override fun invoke(response: MainStoryQuestProgressResponse?) {
        // A null response saves nothing, so the previously stored msq_progress value is kept.
        if (response == null) return
        val progress = response.mainQuestProgress
        SettingUtil.saveInt(
            progress,
            "msq_progress"
        )
    }
}

/*
 * Task body that reads the login-bonus sound setting, looks up the matching sound through the
 * host's view model and plays its resource with the host's sound manager. The result value carries
 * no information, and the start and completion hooks do nothing.
 */
package app.ui.handlers

import app.chat.message.CoroutineTask
import com.quanefen.sight.common.util.SettingUtil

/**
 * ログインボーナスの効果音設定を読み込み、対応するサウンドを再生するタスク。
 */
class LayoutChangeListener(private val soundEffectManager: SoundActivity) : CoroutineTask.TaskHost<Int> {

    /** 設定された効果音が見つかれば再生する。戻り値は常に 0 */
    override fun fetchResult(): Int {
        var resId: Number? = null
        val sound = SettingUtil.getStringOrDefault("sound_effect_login_bonus", "")
        if (sound.isNotEmpty()) {
            val viewModel = soundEffectManager.viewModel
            // A key with no matching sound leaves resId null.
            resId = viewModel.findSoundByKey(sound)?.resource
        }
        // No setting or no match returns early with the same 0 as the success path, so callers
        // cannot tell whether a sound played.
        val soundRes = resId?.toInt() ?: return 0
        soundEffectManager.soundManager?.playSound(soundRes)
        return 0
    }

    override fun onStart() = Unit

    override fun onComplete(result: Int) {}
}

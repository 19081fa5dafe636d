package listeners

import android.view.View
import com.quanefen.sight.view.SoundEffectSettingActivity

/** A tapped settings row; kind 6 is the login bonus sound row, which opens its sound picker. */
class RowClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            6 -> (target as SoundEffectSettingActivity).openSoundSelect("sound_effect_login_bonus")
        }
    }
}

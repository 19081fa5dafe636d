package unnamed

import android.content.Intent
import android.view.View
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.CharacterActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

/**
 * A character's icon: opens the character's profile. [kind] 20 is the talk room's drawer; a
 * character not known yet opens nothing.
 */
class BlockCaptureClickListener(private val character: AddressBookCharacterDto?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val cid = character?.cid ?: return
        val activity = v.context as BaseDrawerActivity
        val intent = Intent(activity, CharacterActivity::class.java)
        intent.putExtra(SharedConstants.CHARACTER_ID, cid)
        activity.startActivity(intent)
        activity.applyExitAnimation(R.anim.slide_from_right)
    }
}

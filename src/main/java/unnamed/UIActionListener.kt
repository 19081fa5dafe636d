package unnamed

import android.view.View
import com.quanefen.sight.view.CurrencyShopActivity

/**
 * A screen button: [kind] 13 is the shop's info icon, which shows or hides the help section.
 */
class UIActionListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            13 -> (target as CurrencyShopActivity).helpView?.let {
                it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}

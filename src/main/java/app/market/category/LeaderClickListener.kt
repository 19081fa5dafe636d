/*
 * Click handler whose mode picks the action. Mode 0 joins using the recruitment's leader character
 * id. Any other mode turns the callback's loading state off.
 */
package app.market.category

import android.view.View

class LeaderClickListener(private val owner: FellowshipRecruitFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.mode) {
            0 -> {
                val d = owner.callback ?: return
                // recruitment must be non-null in mode 0, or the !! throws.
                d.join(owner.recruitment!!.leaderCharacterId)
            }

            else -> {
                val d = owner.callback
                d!!.setLoading(false)
            }
        }
    }
}

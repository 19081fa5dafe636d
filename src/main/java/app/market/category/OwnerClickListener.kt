/*
 * Index 0 toggles the TogglePanel's open state, and any other index calls its listener's onAction
 * if a listener is set.
 */
package app.market.category

import android.view.View

class AddressBookFragment2_ClickListener(private val owner: TogglePanel, private val index: Int) :
	View.OnClickListener {
	override fun onClick(view: View?) {
		when (index) {
			0 -> owner.updateOpen(!owner.isOpen)
			else -> owner.listener?.onAction()
		}
	}
}

/*
 * Adds to MenuView calls for reading the items and current tab, building a Dialog by index, and
 * refreshing.
 */
package app.listener

import android.app.Dialog
import java.util.ArrayList

interface PaymentPanel : MenuView {
    fun getItems(): ArrayList<Any?>

    fun currentTab(): Int

    fun createDialog(index: Int): Dialog

    fun refreshPanel()
}

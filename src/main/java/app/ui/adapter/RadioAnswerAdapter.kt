/*
 * Lists enquete answers as radio rows through a BaseAdapter, and only Question items get a row.
 * The row and its label pass the radio button to ClickAction with code 12 and ButtonClickListener
 * with code 10. The button's own click goes to FilterRowClickListener with code 21, this adapter
 * and the item.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import app.dto2.Question
import app.ui.handlers.ButtonClickListener
import app.ui.handlers.ClickAction
import app.ui.listener.FilterRowClickListener
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class RadioAnswerAdapter(
    val context: Context,
    val listener: AnswerSelectionListener
) : BaseAdapter() {

    val answers = ArrayList<Any?>()

    /** The answers under the name the enquete screen fills them by. */
    val items: ArrayList<Any?> get() = answers

    override fun getCount(): Int = answers.size
    override fun getItem(position: Int): Any? = answers[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val item = getItem(position)

        // An item that is not a Question returns convertView unchanged, which is null when no view
        // is recycled.
        if (item is Question) {
            val view: View? = convertView ?: LayoutInflater.from(context).inflate(
                R.layout.column_fellowship_enquete,
                parent,
                false
            )
            val radioButton: RadioButton? = view?.findViewById(R.id.radio_answer)
            val textView: TextView? = view?.findViewById(R.id.txt_radio_answer)

            textView?.setText(item.text)
            textView?.requestLayout()

            // The checked state is read from item.selected on each bind, so a reused view shows
            // the new item's state.
            radioButton?.isChecked = item.selected

            radioButton?.setOnClickListener(
                FilterRowClickListener(21, this, item)
            )

            // The !! throws if the layout has no radio_answer view.
            view?.setOnClickListener(
                ClickAction(radioButton!!, 12)
            )

            textView?.setOnClickListener(
                ButtonClickListener(radioButton!!, 10)
            )

            return view
        }

        return convertView
    }

    interface AnswerSelectionListener {
        fun onAnswerSelected(position: Int)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

/*
 * Binds each poll answer to one row view, reusing the recycled row when the list passes one.
 * getView reads maxVotes and selectedIndex on every row, so callers set them before the list
 * draws. items returns the same list as answers, so filling one fills the other.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import app.dto2.EnqueteAnswer
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Adapter for an enquete result row, displaying a collection of [EnqueteAnswer]s.
 */
class EnqueteResultAdapter(
    val context: Context,
    val answers: ArrayList<EnqueteAnswer>
): BaseAdapter() {

    /** The answers shown, under the name the result screen fills them by. */
    val items: ArrayList<EnqueteAnswer> get() = answers

    /**
     * Maximum value of each answer's ratio progress bar.
     */
    var maxVotes: Int = 0

    /**
     * Index of the answer that shows the vote mark; -1 when none does.
     */
    var selectedIndex: Int = -1

    override fun getCount(): Int {
        return answers.size
    }

    override fun getItem(position: Int): Any {
        return answers[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView
        val answer = getItem(position) as? EnqueteAnswer ?: return view
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.column_fellowship_enquete_result, parent, false)
        }

        // 設定アイコン
        view?.findViewById<TextView>(R.id.icon_answer)?.setText(answer.iconText)

        // 設定回答
        val textAnswer = view?.findViewById<TextView>(R.id.txt_answer)
        textAnswer?.text = answer.text
        textAnswer?.requestLayout()

        // 設定MOST回答
        val textMostAnswer = view?.findViewById<TextView>(R.id.icon_answer_most)
        if (!answer.isMost) {
            // Rows are recycled, so the text is cleared here; otherwise a reused row would keep
            // the mark from an earlier most answer.
            textMostAnswer?.text = ""
        } else {
            textMostAnswer?.text = ResourceHelper.ResourceLookup.resolveString(
                context, "ICON_app_fellow_question_most", null
            )
        }

        // 設定選択回答アイコン
        val markVote = view?.findViewById<View>(R.id.icon_answer_vote)
        // This compares against the answer's own index, not the row position, so selectedIndex
        // must hold an index value taken from the answers.
        markVote?.visibility = if (this.selectedIndex != answer.index) View.INVISIBLE else View.VISIBLE

        // 設定結果
        val progressRatio = view?.findViewById<ProgressBar>(R.id.progress_answer_ratio)
        // The max is set before the progress values so each count is read against the shared
        // scale. For example, maxVotes 10 and count 4 give a bar 40% full.
        progressRatio?.max = this.maxVotes

        // Most answers draw their count on the secondary layer with the primary layer at 0, and
        // other answers do the reverse. Both values are set every time so a recycled row does not
        // keep the other layer's value.
        if (!answer.isMost) {
            progressRatio?.progress = answer.count
            progressRatio?.secondaryProgress = 0
        } else {
            progressRatio?.progress = 0
            progressRatio?.secondaryProgress = answer.count
        }

        val textProgressCount = view?.findViewById<TextView>(R.id.txt_progress_answer_count)
        textProgressCount?.text = answer.count.toString()

        return view
    }
}

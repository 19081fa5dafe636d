/*
 * Shows the tallied results of a fellowship questionnaire. onCreate reads the fellowship id and
 * start time from the intent, puts an empty EnqueteResultAdapter on the answer list, and passes
 * itself to FellowshipEnqueteResultPresenter to load the result. showResult turns the returned row
 * into at most five EnqueteAnswer rows. It fills the question and deadline text, then hands the
 * rows, the vote total and the user's own answer number to the adapter. onReady closes the screen
 * with a slide-down transition.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.listener.LinkView
import app.presenter.FellowshipEnqueteResultPresenter
import app.ui.adapter.EnqueteResultAdapter
import com.quanefen.sight.common.util.ResourceHelper
import app.dto2.CachedItemRow
import app.dto2.EnqueteAnswer
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class FellowshipEnqueteResultActivity : BaseDrawerActivity(), LinkView {
    var listView: ListView? = null
    var adapter: EnqueteResultAdapter? = null

    var startedAt: Long = 0
    var fellowshipId: String = ""

    /**
     * One icon string per answer slot, picked by slot index in showResult; the five entries match
     * its cap of five answers.
     */
    val questionNumbers = listOf(
        R.string.ICON_app_fellow_question_no1,
        R.string.ICON_app_fellow_question_no2,
        R.string.ICON_app_fellow_question_no3,
        R.string.ICON_app_fellow_question_no4,
        R.string.ICON_app_fellow_question_no5
    )

    override fun showResult(enquete: CachedItemRow) {
        val text = enquete.sentence
        val period = enquete.answerPeriod
        val places = enquete.answerResult

        // Only the first five counts are read, or fewer when the result holds fewer entries.
        val limit = minOf(5, places.size)
        // The sum and the maximum cover every slot within the limit, including slots whose answer
        // text is empty. Example: counts [3, 7, 7, 0, 1] give a sum of 18 and a maximum of 7.
        var sumPlace = 0
        var maxPlace = 0
        for (i in 0 until limit) {
            val place = places[i]
            sumPlace += place
            if (place > maxPlace) {
                maxPlace = place
            }
        }
        val list: MutableList<EnqueteAnswer> = ArrayList<EnqueteAnswer>()
        for (i in 0 until limit) {
            val none = enquete.answerItems[i].isEmpty()
            // A slot with empty answer text gets no row, but the rows after it keep their original
            // slot index i.
            if (none) continue
            // Every item that reaches this line is non-empty, so this is true for each row built.
            val selected = enquete.answerItems[i].isNotEmpty()
            // Every slot tied for the top count is marked: in the example above, slots 1 and 2
            // both are. When all counts are 0, none is marked.
            val typical = maxPlace > 0 && maxPlace == places[i]
            val item = EnqueteAnswer(
                i,
                enquete.answerItems[i],
                places[i],
                selected,
                typical,
                questionNumbers[i]
            )
            list.add(item)
        }
        val _this = this
        findViewById<TextView>(R.id.txt_question).text = text
        findViewById<TextView>(R.id.txt_question_limit).text =
            ResourceHelper.ResourceLookup.resolveWithDates(_this, "c101_question_limit", null, listOf(period))

        // The question and deadline text are set even without an adapter; only the list update is
        // skipped.
        if (this.adapter == null) return
        // The adapter gets the total over all counted slots, not the count of rows shown.
        this.adapter!!.maxVotes = sumPlace
        this.adapter!!.selectedIndex = enquete.answerNumber
        this.adapter!!.items.clear()
        this.adapter!!.items.addAll(list)
        this.adapter!!.notifyDataSetChanged()
    }

    override fun onReady() {
        this.finish()
        this.applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A finishing activity skips setup, leaving the adapter null so showResult updates only
        // the text.
        if (super.isFinishing()) return
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)
        this.fellowshipId = intent.getStringExtra("FID") ?: ""
        this.startedAt =
            intent.getLongExtra("STARTEDAT", defaultValue.toLong())

        setContentView(R.layout.activity_fellowship_enquete_result)

        listView = findViewById<View>(R.id.list_answer) as ListView
        this.adapter = EnqueteResultAdapter(this, ArrayList<EnqueteAnswer>())
        listView!!.setAdapter(this.adapter)

        setNavButtonsVisible(true)
        this.setTitleRes(R.string.c112_title)

        val presenter = FellowshipEnqueteResultPresenter(this)
        // Loading starts after the adapter exists, so a result passed to showResult can reach the
        // list.
        presenter.loadEnqueteResult(startedAt, fellowshipId)
    }

    companion object {
        private const val defaultValue = 0
    }
}

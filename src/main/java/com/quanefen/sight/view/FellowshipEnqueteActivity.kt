/*
 * Shows one fellowship questionnaire and lets the user pick an answer. onCreate reads the
 * fellowship id and start time from the intent. It wires a RadioAnswerAdapter that reports picks
 * back through onAnswerSelected. It then passes itself to FellowshipEnqueteSaver and asks it to
 * check for the questionnaire; showEnquete, showQuestionComplete and onReady are the LayoutView
 * callbacks this activity implements for that. A pick stores the row index and enables the answer
 * button, whose click handler is attached anew each time showEnquete runs.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import app.common.data.SightRepository
import app.listener.LayoutView
import app.menu.ConfirmDialog
import app.presenter.FellowshipEnqueteSaver
import app.ui.adapter.RadioAnswerAdapter
import com.quanefen.sight.common.util.ResourceHelper
import app.dto2.CachedItem
import app.dto2.Questionnaire
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.NgLimitClickListener

class FellowshipEnqueteActivity : BaseDrawerActivity(), LayoutView,
    RadioAnswerAdapter.AnswerSelectionListener {
    var listView: ListView? = null
    var answerButton: Button? = null
    var adapter: RadioAnswerAdapter? = null
    var loader: FellowshipEnqueteSaver? = null

    var startedAt: Long = 0
    var fellowshipId: String = ""
    /**
     * Stays -1 until a row is picked; onAnswerSelected overwrites it with the picked row index.
     */
    var selectedIndex: Int = -1

    override fun showQuestionComplete() {
        val data2 = SightRepository.findMenuEntry("Fellow_Question_Complete")
        val dialog = ConfirmDialog(this, data2, null)
        dialog.listener = ActionCallback(this, 16)
        dialog.show()
    }

    /**
     * Rebuilds the screen from the fetched item: the question text, the answer deadline formatted
     * through the c101_question_limit resource, and the adapter rows, which are replaced wholesale
     * so a repeated call does not append duplicates.
     */
    override fun showEnquete(enquete: CachedItem) {
        val q = Questionnaire(enquete)
        findViewById<TextView>(R.id.txt_question)
            .setText(q.sentence)
        val limit = findViewById<TextView>(R.id.txt_question_limit)
        val limitVal = q.answerPeriod
        limit.setText(
            ResourceHelper.ResourceLookup.resolveWithDates(
                this,
                "c101_question_limit",
                null,
                listOf(limitVal)
            )
        )
        // The adapter is null only when onCreate returned early on a finishing activity; the rows
        // are then left unset.
        if (this.adapter != null) {
            this.adapter!!.items.clear()
            this.adapter!!.items.addAll(q.questions)
            this.adapter!!.notifyDataSetChanged()
        }
        // The button is looked up again rather than read from answerButton, and the new listener
        // replaces any earlier one, so the click handler holds the questionnaire shown last.
        findViewById<Button>(R.id.button_question_answer)
            .setOnClickListener(NgLimitClickListener(11, this, q))
    }

    override fun onAnswerSelected(index: Int) {
        this.selectedIndex = index
        // Before onCreate stores the button, the selection is still recorded; only the enabling is
        // skipped.
        if (this.answerButton == null) return
        this.answerButton!!.setEnabled(true)
    }

    override fun onReady() {
        this.finish()
        this.applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A finishing activity skips all setup, leaving the adapter, the button and the loader
        // null.
        if (super.isFinishing()) return
        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)
        // Missing extras fall back to an empty id and a start time of 0.
        this.fellowshipId = intent.getStringExtra("FID") ?: ""
        this.startedAt =
            intent.getLongExtra("STARTEDAT", defaultValue.toLong())

        setContentView(R.layout.activity_fellowship_enquete)

        listView = findViewById<View>(R.id.list_enquete) as? ListView
        this.adapter = RadioAnswerAdapter(this, this)
        listView?.setAdapter(this.adapter)
        this.answerButton = findViewById(R.id.button_question_answer)

        setNavButtonsVisible(true)
        this.setTitleRes(R.string.c111_title)

        this.loader = FellowshipEnqueteSaver(this)
        // The loader is started last, after the adapter and button exist, so callbacks made
        // through this activity can fill them.
        this.loader?.checkEnqueteUpdate(this.startedAt, this.fellowshipId)
    }

    companion object {
        private const val defaultValue = 0
    }
}

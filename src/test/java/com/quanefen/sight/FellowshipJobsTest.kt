package com.quanefen.sight

import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.menu.ConfirmDialog
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.FellowshipDetailActivity
import com.quanefen.sight.view.FellowshipEnqueteActivity
import com.quanefen.sight.view.FellowshipEnqueteResultActivity
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.FellowshipRecruitingDetailActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

/** J19: fellowships (list, detail, questionnaire and its result, recruiting search and joining). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // texts measured as a device measures them (a tab's date takes two lines)
class FellowshipJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestHost.start()
        server.people.seedFellowships()
    }

    @After
    fun tearDown() = TestHost.clear()

    /** Launcher → Home → the fellowship menu button. */
    private fun openList(): FellowshipActivity {
        storeSignedInCharacter()
        val home = launchHome()
        tapHomeMenu(home, MenuType.FELLOWSHIP)
        return build(started(FellowshipActivity::class.java)) as FellowshipActivity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts of the laid-out views with [id] in [root], once [count] of them show. */
    private fun texts(root: View, id: Int, count: Int): List<String> = TestHost.waitFor(Duration.ofMillis(20)) {
        views(root, TextView::class.java).filter { it.id == id }.map { it.text.toString() }.takeIf { it.size == count && "" !in it }
    }

    /** The texts of the views with [id] in [list]'s rows, each scrolled to and laid out, once it has [count]. */
    private fun rows(list: RecyclerView, id: Int, count: Int): List<String> {
        TestHost.waitFor { list.adapter?.itemCount?.takeIf { it == count } }
        return (0 until count).map { i ->
            // a frame passes for the list to lay the row out
            TestHost.waitFor(Duration.ofMillis(20)) { list.scrollToPosition(i); list.findViewHolderForAdapterPosition(i) }
                .itemView.findViewById<TextView>(id).text.toString()
        }
    }

    /** Taps the detail's tab [index] as a user does. */
    private fun tapTab(detail: FellowshipDetailActivity, index: Int) {
        tap(detail.findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.view)
        TestHost.waitFor(Duration.ofMillis(20)) { detail.findViewById<ViewPager2>(R.id.view_pager).takeIf { it.currentItem == index && it.scrollState == ViewPager2.SCROLL_STATE_IDLE } }
    }

    /** OK on the message dialog showing now. */
    private fun confirm() {
        idle()
        tap(views(TestHost.waitFor { ShadowDialog.getShownDialogs().lastOrNull { it is ConfirmDialog && it.isShowing } }.window!!.decorView,
            Button::class.java).last())
    }

    @Test
    fun listDetailMembersQuestionnaireAndResult() {
        val list = openList().findViewById<RecyclerView>(R.id.fragment_recycler_fellowship)
        assertEquals(listOf("Moonlit Anglers", "Crafters' Circle"), texts(list, R.id.txt_fellowship_name, 2))
        tap(list.getChildAt(0))
        val controller = Robolectric.buildActivity(FellowshipDetailActivity::class.java, started(FellowshipDetailActivity::class.java))
        val detail = controller.setup().visible().get()
        assertEquals(listOf("Moonlit Anglers"), texts(detail.window.decorView, R.id.txt_fellowship_name, 1))
        // the tab strip holds its tabs whole (the dates on two lines) and leaves the rest to the pages
        val tabs = detail.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(views(tabs, TextView::class.java).filter { it.id == R.id.info_tab }.all { date -> Rect().let { date.getGlobalVisibleRect(it) && it.height() == date.height } })
        assertTrue(detail.findViewById<View>(R.id.view_pager).height > 0)
        // the board and members tabs, each showing its list with its rows
        for ((tab, id) in listOf(1 to R.id.fragment_recycler_fellowship_bbs, 2 to R.id.fragment_recycler_fellowship_member)) {
            tapTab(detail, tab)
            TestHost.waitFor(Duration.ofMillis(20)) { views(detail.window.decorView, RecyclerView::class.java)
                .firstOrNull { it.id == id && it.isShown && it.height > 0 && it.childCount == 2 } }
        }
        val members = TestHost.waitFor { (detail.tabMap[2] as app.market.category.FellowshipDetailFragment).recyclerView }
        assertEquals(setOf("Mira Dawnfield", "Alys Vane"), rows(members, R.id.txt_name, 2).toSet())

        // the questionnaire, from the detail tab
        tapTab(detail, 0)
        tap(TestHost.waitFor { detail.findViewById<View>(R.id.button_question_answer)?.takeIf { it.isShown && it.isEnabled } })
        val enquete = build(started(FellowshipEnqueteActivity::class.java)) as FellowshipEnqueteActivity
        val answers = enquete.findViewById<ListView>(R.id.list_enquete)
        assertEquals(listOf("Fishing", "Crafting", "Raids"), texts(answers, R.id.txt_radio_answer, 3))
        val radios = { views(answers, RadioButton::class.java).map { it.isChecked } }
        assertEquals(listOf(false, false, false), radios())
        // nothing chosen: the answer button stays off and sends nothing
        val answer = enquete.findViewById<Button>(R.id.button_question_answer)
        assertFalse(answer.isEnabled)
        // a user's tap on the disabled button (performClick would call its listener all the same)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) assertUncovered(answer).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        idle()
        assertTrue(server.people.fellowships["f001"]!!.answers.isEmpty())
        tap(views(answers, RadioButton::class.java)[1])
        assertEquals(listOf(false, true, false), radios())
        assertTrue(answer.isEnabled)
        tap(answer)
        confirm()
        assertEquals(1, server.people.fellowships["f001"]!!.answers["c001"])

        // back on the detail, which reads the answer and offers its result
        controller.pause().resume()
        tap(TestHost.waitFor { detail.findViewById<View>(R.id.button_question_confirmed)?.takeIf { it.isShown && it.isEnabled } })
        val result = build(started(FellowshipEnqueteResultActivity::class.java))
        val resultRows = result.findViewById<ListView>(R.id.list_answer)
        // each answer's row, scrolled to: its text, its count and whether the vote mark stands by it
        TestHost.waitFor { resultRows.adapter?.count?.takeIf { it == 3 } }
        val drawn = (0 until 3).map { i ->
            val row = TestHost.waitFor(Duration.ofMillis(20)) { resultRows.setSelection(i); resultRows.getChildAt(i - resultRows.firstVisiblePosition) }
            Triple(row.findViewById<TextView>(R.id.txt_answer).text.toString(),
                row.findViewById<TextView>(R.id.txt_progress_answer_count).text.toString(), row.findViewById<View>(R.id.icon_answer_vote).isShown)
        }
        assertEquals(listOf(Triple("Fishing", "0", false), Triple("Crafting", "1", true), Triple("Raids", "0", false)), drawn)
    }

    @Test
    fun recruitingSearchAndJoin() {
        val fellowships = openList()
        tap(fellowships.findViewById<View>(R.id.btn_recruit))
        val recruiting = build(started(FellowshipRecruitingActivity::class.java)) as FellowshipRecruitingActivity
        val list = recruiting.findViewById<RecyclerView>(R.id.recycler_fellowship_recruiting)
        // the recruiting fellowships the character is not in
        assertEquals(setOf("Hunt Party", "Quiet Readers"), rows(list, R.id.txt_fellowship_name, 2).toSet())

        // a keyword search, then one with no keyword, which lists all again
        search(recruiting, "hunt")
        assertEquals(listOf("Hunt Party"), rows(list, R.id.txt_fellowship_name, 1))
        // no match: the list's place says so
        search(recruiting, "zzkq")
        TestHost.waitFor { views(recruiting.window.decorView, TextView::class.java)
            .firstOrNull { it.isShown && it.height > 0 && it.text == "No fellowships match your search." } }
        search(recruiting, "")
        assertEquals(2, rows(list, R.id.txt_fellowship_name, 2).size)
        search(recruiting, "hunt")
        rows(list, R.id.txt_fellowship_name, 1)

        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        val detail = build(started(FellowshipRecruitingDetailActivity::class.java)) as FellowshipRecruitingDetailActivity
        TestHost.waitFor { detail.adapter!!.fragments.values.firstOrNull()?.view }
        idle()
        // the join button at the foot of the page, scrolled to
        val join = TestHost.waitFor(Duration.ofMillis(20)) { views(detail.window.decorView, View::class.java).firstOrNull { it.id == R.id.btn_recruit && it.isShown } }
        tap(scrolledTo(join))
        confirm()
        // joined: the server has the character among the members, the list reads three
        TestHost.waitFor { server.people.fellowships["f003"]!!.members.containsKey("c001").takeIf { it } }
        confirm()
        fellowships.fellowshipPresenter!!.reload()
        val joined = fellowships.findViewById<RecyclerView>(R.id.fragment_recycler_fellowship)
        assertTrue("Hunt Party" in rows(joined, R.id.txt_fellowship_name, 3))
    }

    /** The refine dialog with [keyword]: the search conditions' button. */
    private fun search(recruiting: FellowshipRecruitingActivity, keyword: String) {
        tap(recruiting.findViewById<View>(R.id.btn_recruit))
        val dialog = recruiting.refineDialog!!
        dialog.findViewById<TextInput>(R.id.input_keyword).setText(keyword)
        // the search button below the conditions, scrolled to
        val refine = dialog.findViewById<View>(R.id.btn_refine)
        tap(scrolledTo(refine))
    }
}

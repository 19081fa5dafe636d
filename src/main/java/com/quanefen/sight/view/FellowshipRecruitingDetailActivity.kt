/*
 * Pages through a list of fellowship recruitments and lets the user join one. onCreate takes the
 * list and a starting index from the intent and seeds joinedIds from JoinedFellowshipStore. It
 * then sets up a DetailPagerAdapter whose page positions shift by one when it has special pages
 * around the real ones. Joining involves three steps: showRecruitment opens a confirm dialog, join
 * looks the character up in the view model, and onJoinSuccess records the id, marks the current
 * page's fragment as joined and shows a completion dialog. setLoading moves the pager one page at
 * a time, wrapping at the ends.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.blocklist.AddressBookViewModelBase
import app.blocklist.BaseViewModel
import app.callback.FilterRowClickListener
import app.common.data.SightRepository
import app.db.repo.JoinedFellowshipStore
import app.listener.ReceiptView
import app.market.category.FellowshipRecruitFragment
import app.market.category.ItemComparator
import app.menu.ConfirmDialog
import app.presenter.FellowshipRecruitingPresenter
import app.ui.adapter.DetailPagerAdapter
import app.ui.handlers.AddressBookBaseFragment
import app.ui.handlers.RecruitingPageChangeListener
import com.quanefen.sight.common.util.ToastUtil
import app.dto2.Recruitment
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class FellowshipRecruitingDetailActivity : AddressBookBaseFragment(), ReceiptView,
    FellowshipRecruitFragment.RecruitCallback {
    /**
     * The same view model serves the character lookups in join and is returned by
     * provideViewModel.
     */
    val viewModel: AddressBookViewModelBase by viewModels()

    var pager: ViewPager2? = null
    var adapter: DetailPagerAdapter? = null
    var presenter: FellowshipRecruitingPresenter? = null

    var recruitments: List<Recruitment> = emptyList()
    var recruitingIndex: Int = 0
    /**
     * Pager position of the shown page, including the one-page shift when the adapter has special
     * pages.
     */
    var currentPage: Int = 0

    /**
     * Replaced from the store in onCreate and appended on each successful join, with no check for
     * an id already present.
     */
    var joinedIds: MutableList<String> = ArrayList<String>()

    /**
     * A null id never matches, because the list holds only non-null strings.
     */
    override fun isJoined(fid: String?): Boolean = joinedIds.contains(fid)

    override fun onJoinSuccess(detail: Recruitment) {
        val fid = detail.id
        joinedIds.add(fid)

        // The fragment at currentPage is taken to be the one the join came from; the cast and both
        // non-null assertions throw if the adapter or that fragment is missing.
        val target = (adapter!!.fragments[currentPage] as FellowshipRecruitFragment?)!!
        target.setJoined(true)

        val data2 = SightRepository.findMenuEntry("Fellow_Join_Complete")
        val data3 = HashMap<String, List<String>>()
        data3["Title"] = listOf(detail.name)
        ConfirmDialog(this@FellowshipRecruitingDetailActivity, data2, data3).show()
    }

    override fun join(id: String?) {
        val memberInfo = viewModel.findCharacter(id)

        // A character the view model does not know ends in an error toast instead of a selection.
        if (memberInfo != null) {
            ItemComparator.ItemSelector.select(memberInfo)
        } else {
            ToastUtil.showToast(0, getString(R.string.c103_member_unknown_error))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (super.isFinishing()) return

        // The index defaults to 0 when the extra is absent.
        this.recruitingIndex =
            getIntent().getIntExtra("RECRUITING_INDEX", defaultValue)
        this.recruitments = getIntent()
            .getSerializableExtra("RECRUITMENTS_LIST") as List<Recruitment>

        setContentView(R.layout.activity_fellowship_recruiting_detail)

        val list = JoinedFellowshipStore.readRowFellowshipsId()
        joinedIds = list.toMutableList()

        pager = findViewById<View>(R.id.pager) as ViewPager2
        val pagerAdapter = DetailPagerAdapter(this, this, recruitments)
        pager?.adapter = pagerAdapter

        // Example: recruitingIndex 2 becomes page 3 when special pages exist, and stays page 2
        // otherwise.
        this.currentPage = if (!pagerAdapter.hasSpecialPages) recruitingIndex
        else recruitingIndex + 1
        pager?.setCurrentItem(this.currentPage, false)

        val visibleCount = pagerAdapter.getVisibleCount()
        // With one visible page or none, the page-change callback is never registered.
        if (visibleCount > 1) pager?.registerOnPageChangeCallback(
            RecruitingPageChangeListener(this, pagerAdapter)
        )

        this.adapter = pagerAdapter
        this.setTitleRes(R.string.c153_title)

        this.presenter = FellowshipRecruitingPresenter(this)
    }

    override fun setLoading(isLoading: Boolean) {
        val adapter = this.adapter ?: return
        // Without special pages there is no wrap-around layout, so the pager is left where it is.
        if (!adapter.hasSpecialPages) return

        val pageIndex = this.currentPage
        // Past either end of the real pages the pager wraps around to the other end.
        val target: Int = if (isLoading) {
            // True steps forward. Example with 3 visible pages, the real ones at positions 1 to 3:
            // from 2 it goes to 3, and from 3 or 0 it goes to 1.
            if (pageIndex == adapter.getVisibleCount() || pageIndex == 0) 1 else pageIndex + 1
        } else {
            // False steps back. With the same 3 pages: from 2 it goes to 1, and from 1 or 4 it
            // goes to 3.
            val flag = pageIndex == 1 || pageIndex == adapter.getVisibleCount() + 1
            if (flag) adapter.getVisibleCount() else pageIndex - 1
        }

        // currentPage is updated together with the pager, so onJoinSuccess picks the fragment on
        // the page now shown.
        this.currentPage = target
        pager?.setCurrentItem(target, false)
    }

    override fun showRecruitment(recruitment: Recruitment?) {
        val data2 = SightRepository.findMenuEntry("Fellow_Join_Confirm")

        val data3: MutableMap<String, List<String>> = HashMap<String, List<String>>()
        // The recruitment must be non-null here; its title fills the dialog's MessageMain entry.
        data3["MessageMain"] = listOf(recruitment!!.title)

        val dialog = ConfirmDialog(this, data2, data3)
        dialog.listener = FilterRowClickListener(4, this, recruitment)
        dialog.show()
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    companion object {
        private const val defaultValue = 0
    }
}

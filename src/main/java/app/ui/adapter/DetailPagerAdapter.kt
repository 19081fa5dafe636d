/*
 * Feeds a ViewPager2 with one FellowshipRecruitFragment per recruitment. When there are at least
 * two recruitments, it pads the list with a copy at each end so the pager can wrap. Each fragment
 * gets its page index among the real items, the real item count, the shared callback and a circle
 * map loaded once.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dto2.Recruitment
import app.db.repo.GameDataRepository
import app.key.CircleActivity
import app.market.category.FellowshipRecruitFragment

class DetailPagerAdapter(
    val listener: FellowshipRecruitFragment.RecruitCallback,
    fm: FragmentActivity,
    defRecruitments: List<Recruitment>
) : FragmentStateAdapter(fm) {

    /**
     * Holds the most recently created fragment for each adapter position, including the padding
     * positions; entries are overwritten but never removed.
     */
    val fragments = HashMap<Int, FellowshipRecruitFragment>()
    val entries: MutableList<Recruitment> = ArrayList()
    val circles: Map<Int, CircleActivity>

    // With more than one item the last one is put in front and the first one at the end,
    // so paging can wrap around.
    val isLooping: Boolean = if (defRecruitments.size > 1) {
        entries.add(defRecruitments[defRecruitments.size - 1])
        true
    } else {
        false
    }

    override fun getItemCount(): Int = entries.size

    override fun createFragment(position: Int): Fragment {
        val initialPage = FellowshipRecruitFragment.INITIAL_PAGE
        val activity = entries[position]
        val visibleCount = getVisibleCount()
        // Maps padded positions back to real indices. For example, A,B,C becomes C,A,B,C,A with 3
        // visible: position 0 gives 2, positions 1 and 4 give 0, 2 gives 1, and 3 gives 2.
        val pageIndex = if (position == 0) {
            getVisibleCount() - 1
        } else if (position == 1 || position == itemCount - 1) {
            0
        } else {
            position - 1
        }

        val fragment = FellowshipRecruitFragment().apply {
            recruitment = activity
            callback = listener
            activities = circles
            pageCount = visibleCount
            this.pageIndex = pageIndex
        }
        fragments[position] = fragment
        return fragment
    }

    /**
     * Appends the first recruitment again only when looping, giving a total size of n+2.
     */
    init {
        entries.addAll(defRecruitments)
        if (isLooping) {
            entries.add(defRecruitments[0])
        }
        circles = GameDataRepository.loadEntryMap()
    }

    /** The copies at both ends exist only when paging wraps around. */
    val hasSpecialPages: Boolean get() = isLooping

    /**
     * Leaves out the two padding copies when looping.
     */
    fun getVisibleCount(): Int {
        val total = entries.size
        return if (!isLooping) total else total - 2
    }

}

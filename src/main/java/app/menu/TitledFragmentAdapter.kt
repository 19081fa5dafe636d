/*
 * Supplies ViewPager2 pages from a fragment list filled by addFragment, which appends each title
 * to a parallel list at the same index.
 */
package app.menu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TitledFragmentAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String>()

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance instead of creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}

/*
 * Feeds a ViewPager2 one ItemPossessionFragment per item id, padding the list at both ends when
 * there are two or more ids so paging can wrap around.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.market.category.ItemPossessionFragment

class TabPagerAdapter (
    val fragmentListener: ItemPossessionFragment.PossessionCallback,
    val adapterListener: StorageListAdapter.SelectionListener,
    val fragmentManager: FragmentManager,
    defItems: List<String>,
    lifecycle: Lifecycle)
    : FragmentStateAdapter(fragmentManager, lifecycle) {

    val infinite = defItems.size > 1

    // For looping, the last item is put in front and the first item at the end
    val items = ArrayList<String>().apply {
        // With ids A, B, C the list becomes C, A, B, C, A: itemCount is 5 and realItemCount is 3.
        if(infinite) {
            add(defItems.last())
        }
        addAll(defItems)
        if(infinite) {
            add(defItems.first())
        }
    }

    val realItemCount: Int
        get() = if(infinite) items.size - 2 else items.size

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position)

        // FragmentStateAdapter tags fragments "f" plus their item id, which defaults to the
        // position; when no fragment is attached yet the bind stops here.
        val fragment = fragmentManager
            .findFragmentByTag("f$position") as ItemPossessionFragment? ?: return

        // Each rebind reloads the fragment's storages.
        fragment.loadStorages()
    }

    override fun createFragment(position: Int): Fragment {
        val offset = ItemPossessionFragment.NO_OFFSET

        val currentItemId = items[position]

        realItemCount
        if (position == 0) {
            realItemCount
        } else if (position != 1) {
            itemCount
        }

        // Each new fragment gets its item id and both listeners before it is returned to
        // ViewPager2.
        return ItemPossessionFragment().apply {
            itemId = currentItemId
            callback = fragmentListener
            adapterListener = this@TabPagerAdapter.adapterListener
        }

    }
}

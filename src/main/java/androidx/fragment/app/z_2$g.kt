package androidx.fragment.app

/**
 * Forwards attach callbacks to [Fragment.onAttachFragment] of the held fragment.
 */
class `z_2$g`(
    @JvmField val `val$a`: Fragment
) : FragmentOnAttachListener {
    /**
     * The newly attached fragment is passed to the held fragment's onAttachFragment.
     */
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        `val$a`.onAttachFragment(fragment)
    }
}

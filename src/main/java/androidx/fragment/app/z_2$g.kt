package androidx.fragment.app

/**
 * Forwards attach callbacks to [Fragment.onAttachFragment] of the held fragment.
 */
class `z_2$g`(
    @JvmField val `val$a`: Fragment
) : d0_2 {
    /**
     * The newly attached fragment is passed to the held fragment's onAttachFragment.
     */
    override fun a(fragment: Fragment) {
        `val$a`.onAttachFragment(fragment)
    }
}

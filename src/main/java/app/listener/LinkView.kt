package app.listener

import app.dto2.CachedItemRow

interface LinkView : BaseView {
    fun showResult(enquete: CachedItemRow)

    /** The enquete as the server just sent it. */
    fun showEnquete(enquete: CachedItemRow) = showResult(enquete)
}

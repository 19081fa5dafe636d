package app.listener

import app.dto2.CachedItem

/**
 * The fellowship questionnaire screen.
 */
interface LayoutView : BaseView {
    fun showQuestionComplete()

    fun showEnquete(enquete: CachedItem)
}

/*
 * Declares a screen's editor calls: show, hide, clear, refresh and close, the start and end of an
 * edit, and binding of edit and save requests.
 */
package app.listener

import presenter.EditRequest
import presenter.SaveRequest

interface EditView : BaseView {
    fun showEditor()

    fun hideEditor()

    fun onEditStart(state: Boolean)

    fun bindEditRequest(request: EditRequest)

    fun onEditEnd(state: Int, saved: Boolean)

    fun clearEditor()

    fun refreshEditor()

    fun bindSaveRequest(request: SaveRequest)

    fun closeEditor()
}

package app.listener

import app.dto2.EntryData

interface ChatView : BaseView {

    fun clearEntry()

    fun showEntry(entry: EntryData)
}

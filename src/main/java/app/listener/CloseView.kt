package app.listener

interface CloseView : BaseView {

    fun onClose()

    // The report confirmation screen: ask before sending, show the sending state, and the report
    // was received.
    fun submitReport()

    fun setSubmitting(submitting: Boolean)

    fun onReportSubmitted()
}

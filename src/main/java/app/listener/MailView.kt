/*
 * Declares the mail list call and an alert switch, both abstract.
 */
package app.listener

import model.Mail

interface MailView : BaseView {
    fun showMails(mails: List<Mail>)

    fun setAlertEnabled(enabled: Boolean)
}

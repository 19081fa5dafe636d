/*
 * Declares one call, which shows a single Mail.
 */
package app.listener

import model.Mail

interface MailDetailView : BaseView {
    fun showMail(mail: Mail)
}

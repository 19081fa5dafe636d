/*
 * Declares one call, which shows a Message with a list of text lines.
 */
package app.listener

import app.message.Message

interface MessageView : BaseView {
    fun showMessage(message: Message, lines: List<String>)
}

package app.listener

import app.chatlog.RetainerInfo
import com.quanefen.sight.dto.response.SalesNotification

interface NotificationView : BaseView {

    fun showProduct(chatRoomSummary: RetainerInfo)

    /**
     * The notification and its RetainerInfo list arrive together in one call.
     */
    fun showNotification(notification: SalesNotification, items: List<RetainerInfo>)

    fun updateProduct(product: RetainerInfo)

    fun refreshNotifications()

    fun clearNotifications()

    fun showRetainer(items: List<RetainerInfo>)

    fun hideNotifications()
}

package app.listener

import com.quanefen.sight.dto.response.SalesNotificationParam

interface SalesNotificationView : BaseView {
    fun showSalesNotificationParam(param: SalesNotificationParam)

    fun refreshSalesNotification()
}

package app.listener

import com.quanefen.sight.dto.response.SalesNotificationParam

interface SalesNotificationView : BaseView {
    fun showSalesNotificationParam(param: SalesNotificationParam)

    fun refreshSalesNotification()

    // SalesNotificationPresenter's names: the stored setting shown, the saved setting done.
    fun setSalesNotificationParam(param: SalesNotificationParam) = showSalesNotificationParam(param)

    fun onSettingsSaved() = refreshSalesNotification()
}

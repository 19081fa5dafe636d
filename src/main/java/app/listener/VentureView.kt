package app.listener

import com.quanefen.sight.dto.response.RetainerVentureDetail

interface VentureView : BaseView {

    fun showVentures(items: List<RetainerVentureDetail>)

    fun showVentureName(ventureTitle: String)

    fun refreshVentures()
}

package app.listener

import app.dto2.RetainerData.RetainerProfile

interface RetainerView2 : BaseView {

    fun updateRetainerProfile(profile: RetainerProfile)
}

package app.listener

import model.RetainerProfile

interface RetainerView2 : BaseView {

    fun updateRetainerProfile(profile: RetainerProfile)
}

/*
 * The retainer profile screen, given a retainer's profile to show.
 */
package app.listener

import app.dto2.RetainerData.RetainerProfile

interface RetainerProfileView : BaseView {

    fun updateRetainerProfile(profile: RetainerProfile)
}

/*
 * Home tile that opens EorzeaAlarmActivity when tapped and shows alarm state from a HomeViewModel.
 * setViewModel must be called before setMenuItem, because setMenuItem reads the stored view model
 * to fill the binding. In selection lists the tile is drawn highlighted and out of edit mode.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import app.blocklist.HomeViewModel
import param.HomeMenuButtonLayoutParam
import databinding.ScheduleListView
import com.quanefen.sight.view.EorzeaAlarmActivity

class HomeEorzeaAlarm @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : BaseCustomHomeWidget(context, attrs, defStyle) {

  private val binding : ScheduleListView = ScheduleListView.inflate(
    LayoutInflater.from(context), this, true)

  private var viewModel: ViewModel? = null

  /**
   * Starts the activity with no extras. The base class's listener then applies the slide
   * transition below API 34.
   */
  override fun onClick(item: HomeMenuButtonLayoutParam) {
    val intent = Intent(context, EorzeaAlarmActivity::class.java)
    context.startActivity(intent)
  }

  override fun setMenuItem(item: HomeMenuButtonLayoutParam, isEditMode: Boolean) {
    super.setMenuItem(item, isEditMode)

    // If the view model is not a HomeViewModel or has not been set yet, the binding receives null
    // for both the alarm and the badge count.
    val viewModel = viewModel as? HomeViewModel

    binding.also {
      it.setAlarm(viewModel?.unreadCounts)
      it.setBadgeCount(viewModel?.badgeCount)
      it.setEditMode(isEditMode)
    }
  }

  override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
    super.setSelectionItem(menuSelectionParam)

    binding.also {
      it.setEditMode(false)
      it.setHighlighted(true)
    }
  }

  override fun setViewModel(viewModel: ViewModel) {
    this.viewModel = viewModel
  }
}

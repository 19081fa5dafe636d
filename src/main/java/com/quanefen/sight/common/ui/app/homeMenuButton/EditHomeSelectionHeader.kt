/*
 * Header row for the edit-mode selection list. It inflates its own binding and shows a name taken
 * from the item's option, while keeping the base class's selection click handling.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import param.HomeMenuButtonLayoutParam
import param.SelectionHeaderOptionParam
import databinding.HomeEditSelectionHeaderBinding
import com.quanefen.sight.common.util.ResourceHelper

class EditHomeSelectionHeader @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : BaseCustomHomeWidget(context, attrs, defStyle) {

  private val binding : HomeEditSelectionHeaderBinding =
    HomeEditSelectionHeaderBinding.inflate(LayoutInflater.from(context), this, true)

  override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
    super.setSelectionItem(menuSelectionParam)

    // Because let is not safe-called, resolveString still runs when option is missing or not a
    // SelectionHeaderOptionParam, and it receives null.
    binding.headerText.text = (menuSelectionParam.option as? SelectionHeaderOptionParam)
      ?.displayName
      .let { ResourceHelper.ResourceLookup.resolveString(context, it, emptyList()) }
  }
}

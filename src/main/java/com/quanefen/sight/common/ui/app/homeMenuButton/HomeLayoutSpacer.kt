/*
 * Shows a spacer tile whose label is the item's SpacerOptionParam text, resolved through
 * ResourceHelper with no format arguments. The menu-item path keeps the detail flag it is given.
 * The selection path always turns detail off and marks the binding as a selection item.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.quanefen.sight.common.util.ResourceHelper
import app.ui.binding.HomeLayoutSpacerBinding
import param.HomeMenuButtonLayoutParam
import param.SpacerOptionParam

class HomeLayoutSpacer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseCustomHomeWidget(context, attrs, defStyle) {
    private var binding: HomeLayoutSpacerBinding

    init {
        binding =  HomeLayoutSpacerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, showDetail: Boolean) {
        super.setMenuItem(item, showDetail)
        // A missing option or a non-spacer option gives null text, which is passed straight to
        // resolveString.
        val s = (item.option as? SpacerOptionParam)?.text
        binding.spacerText.text = ResourceHelper.ResourceLookup.resolveString(context, s, emptyList())
        binding.setShowDetail(showDetail)
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        val s = (menuSelectionParam.option as? SpacerOptionParam)?.text
        binding.spacerText.text = ResourceHelper.ResourceLookup.resolveString(context, s, emptyList())
        binding.setShowDetail(false)
        binding.isSelectionItem = true
    }
}

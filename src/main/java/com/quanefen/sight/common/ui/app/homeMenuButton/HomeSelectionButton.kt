/*
 * Inflates a home menu button layout into this custom widget and fills its data binding from a
 * HomeMenuButtonLayoutParam. setViewModel stores the view model and the color source.
 * setSelectionItem then pushes the layout and option params, main and sub colors, a resolved title
 * and a new-feature badge flag into the binding. Colors are read from menuStyleColorConfigurable
 * inside setSelectionItem, so setViewModel must run first for them to appear.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import app.ui.binding.HomeMenuButtonBinding
import app.blocklist.CharacterDetailViewModel
import app.blocklist.MenuStyleColorConfigurable
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import param.HomeMenuButtonLayoutParam
import param.MenuButtonOptionParam
import app.ui.MenuType
import util001.framework.init.SharedConstants

class HomeSelectionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCustomHomeWidget(context, attrs, defStyleAttr) {
    private var binding: HomeMenuButtonBinding
    private var viewModel: ViewModel? = null

    init {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflated layout is added as a child of this widget.
        binding = HomeMenuButtonBinding.inflate(inflater, this, true)
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        binding.setLayoutParam(menuSelectionParam)
        (menuSelectionParam.option as? MenuButtonOptionParam)?.let {
            binding.setOptionParam(it)
        }

        menuStyleColorConfigurable?.let {
            binding.setMainColor(it.mainColor)
            binding.setSubColor(it.subColor)
        }

        binding.title.text = ResourceHelper.ResourceLookup.resolveString(context, (menuSelectionParam.option as? MenuButtonOptionParam)?.displayName, emptyList())

        // Show the badge when this menu has a feature newer than the confirmed version
        val updateNotices = ArrayList<NewFeatureNotifierUseCase.FeatureEntry>()
        val features = LinkedHashMap<MenuType, NewFeatureNotifierUseCase.FeatureMarker>()
        updateNotices.add(NewFeatureNotifierUseCase.FeatureEntry("2.1.5", "Update_Widget_Satisfaction_Confirm"))
        updateNotices.add(NewFeatureNotifierUseCase.FeatureEntry("2.1.0", "Update_Widget_Scrip_Confirm"))
        updateNotices.add(NewFeatureNotifierUseCase.FeatureEntry("2.0.5", "Update_EorzeaAlarm_Confirm"))
        updateNotices.add(NewFeatureNotifierUseCase.FeatureEntry("2.0.0", "Update_Renew_Home_Confirm"))
        val menuType = menuSelectionParam.menuType
        val confirmedVersions = NewFeatureNotifierUseCase.getConfirmedVersions()
        val newFeatures = LinkedHashMap<MenuType, NewFeatureNotifierUseCase.FeatureMarker>()
        // An entry counts only when its key is this button's menuType and isNewVersion reports its
        // version as newer than the stored confirmed version.
        for ((key, feature) in features) {
            // A menu with no stored confirmed version is compared against SharedConstants.NO_VERSION instead.
            val confirmedVersion = confirmedVersions[feature.confirmKey] ?: SharedConstants.NO_VERSION
            if (key == menuType && NewFeatureNotifierUseCase.isNewVersion(confirmedVersion, feature.version)) {
                newFeatures[key] = feature
            }
        }
        // The flag is true when at least one entry passed the check above.
        binding.setHasNewFeature(newFeatures.isNotEmpty())
    }

    override fun setViewModel(viewModel: ViewModel) {
        // A view model that is not both a CharacterDetailViewModel and a
        // MenuStyleColorConfigurable throws ClassCastException at these casts.
        this.viewModel = viewModel as CharacterDetailViewModel
        this.menuStyleColorConfigurable = viewModel as MenuStyleColorConfigurable
    }
}

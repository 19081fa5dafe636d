/*
 * Shows an Eorzea clock tile on the home menu, and a tap switches that item to the next time zone.
 * The view model comes in through setViewModel and is used only if it is a HomeViewModel. Until
 * then, taps leave the option unchanged and the bound clock becomes null. A tap saves the new
 * zone's optionName through the home menu item DAO, then copies it into every item with the same
 * id in the model's sections, so the UI changes without reloading.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import app.ui.binding.HomeClockBinding
import app.db.SightDatabaseProvider
import param.EorzeaClockOptionParam
import param.HomeMenuButtonLayoutParam
import app.ui.EorzeaTimeZone
import app.blocklist.HomeViewModel

class HomeEorzeaClock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseCustomHomeWidget(context, attrs, defStyle) {
    private var binding: HomeClockBinding
    /**
     * Stays null until setViewModel runs; it is held as the base ViewModel type and cast on each
     * call.
     */
    private var viewModel: ViewModel? = null

    init {
        binding =  HomeClockBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onClick(item: HomeMenuButtonLayoutParam) {
        val model = viewModel as? HomeViewModel
        val opt = item.option as? EorzeaClockOptionParam
        if (model != null && opt != null){
            val oldTZ = opt.clock.get()
            val newTZ =
                if (oldTZ != null){
                    // cycle to the next time zone, wrapping around at the end
                    val timeZones = EorzeaTimeZone.values()
                    val index = timeZones.indexOf(oldTZ)
                    require(index != -1) { "Invalid timezone" }
                    // With three zones, index 2 maps to (2 + 1) % 3 = 0.
                    timeZones[(index + 1) % timeZones.size]
                }
                else{
                    // A clock with no zone set starts at LT rather than cycling.
                    EorzeaTimeZone.LT
                }
            // update item in db first
            SightDatabaseProvider.getInstance().getDatabase().homeMenuItemDao().updateItemOption(newTZ.optionName, item.id)
            // update item without going to the db
            model.sections.values.forEach{ items->
                items.forEach{ menuItem ->
                    if (menuItem.id == item.id){
                        (menuItem.option as? EorzeaClockOptionParam)?.clock?.set(newTZ)
                    }
                }
            }
        }
        // Runs even when the cast or option check failed, so tapping a non-clock item still
        // restarts clock updates when a HomeViewModel is present.
        model?.startUpdateClock()
        binding.clock = model?.getClockForItem(item)
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, showDetail: Boolean) {
        super.setMenuItem(item, showDetail)
        val model = viewModel as? HomeViewModel

        // Bound before the option check, so a non-clock item still gets whatever clock the model
        // returns for it.
        binding.clock = model?.getClockForItem(item)

        // Items without a clock option skip binding param, but still get the detail flag before
        // returning.
        val opt = item.option as? EorzeaClockOptionParam ?: return binding.setShowDetail(showDetail)
        binding.param = opt.clock
        val newClock = model?.getClockForItem(item)
        binding.clock = newClock
        binding.setShowDetail(showDetail)
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        binding.setShowDetail(false)
        binding.setIsSelectionItem(true)
    }

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }
}

package app.ui.handlers

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View

/**
 * Buttons of a widget settings screen. Kind 0 leaves without setting the widget up; kind 1 saves
 * the choices, has the widget updated, hands its id back to the home screen and then runs the
 * screen's restore.
 */
class ActionClickHandler<T : Any>(
    private val activity: BaseWidgetConfigActivity<T>,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.finish()
            else -> {
                val model = activity.getModel() ?: return
                model.save()
                val manager = AppWidgetManager.getInstance(activity)
                activity.onWidgetUpdate(activity, manager, model.widgetId)
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, model.widgetId)
                )
                v.post(WidgetUpdateTask(activity, manager, model.widgetId))
                activity.finish()
            }
        }
    }
}

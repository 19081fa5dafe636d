package animation

import com.quanefen.sight.view.BaseDrawerActivity

// Top-level forms of ErrorHandler's functions, as some callers import them.

fun showErrorDialogForTag(
    context: BaseDrawerActivity,
    tag: String,
    map: Map<String, List<String>>?,
    clickListener: ActionCallback?
) = ErrorHandler.showErrorDialogForTag(context, tag, map, clickListener)

fun getErrorName(exception: Throwable?): String = ErrorHandler.getErrorName(exception)

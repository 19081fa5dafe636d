package app.menu

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.model.DialogMessage
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The app's message dialog: a title and two message lines from the master data entry, filled with
 * the "Title", "MessageMain" and "MessageSub" replacements, views the caller adds, and buttons.
 * Any button closes the dialog before its listener runs.
 */
class ConfirmDialog(
    context: Context,
    menuEntry: DialogMessage?,
    replacements: Map<String, List<String>>?,
) : Dialog(context) {
    /** Runs when the positive (OK) button is clicked. */
    @JvmField
    var listener: View.OnClickListener? = null

    /** Runs when the negative (cancel) button is clicked. */
    @JvmField
    var negativeListener: View.OnClickListener? = null

    /** Runs whenever the dialog closes, by a button, back or a tap outside. */
    @JvmField
    var dismissListener: View.OnClickListener? = null

    private val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /** Holds the views added with [addView]; inflate them against it. */
    @JvmField
    val parent: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /** Holds the layout set with [setMainLayout], below [parent]; inflate it against this. */
    @JvmField
    val mainContainer: FrameLayout = FrameLayout(context)

    /** Holds the layout set with [setSubLayout], below the main one. */
    @JvmField
    val subContainer: FrameLayout = FrameLayout(context)

    private val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    /** The row of buttons. */
    val buttonPanel: View get() = buttons

    private var mainButton: Button? = null

    /** Runs when [actionButton] is clicked. */
    var actionListener: (() -> Unit)? = null

    /**
     * A second button beside the one [setButton] sets; it is hidden until the caller shows it and,
     * like that one, leaves closing to its listener.
     */
    val actionButton: Button by lazy {
        val button = Button(context)
        button.visibility = View.GONE
        button.setOnClickListener { actionListener?.invoke() }
        buttons.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        button
    }

    /** Whether back or a tap outside closes the dialog. */
    @set:JvmName("applyCancelable")
    var isCancelable: Boolean = true
        set(value) {
            field = value
            setCancelable(value)
        }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        root.setPadding(padding, padding, padding, padding)
        if (menuEntry != null) {
            addText(menuEntry.title, replacements?.get("Title"))
            addText(menuEntry.mainMessage, replacements?.get("MessageMain"))
            addText(menuEntry.subMessage, replacements?.get("MessageSub"))
        }
        root.addView(parent)
        root.addView(mainContainer)
        root.addView(subContainer)
        root.addView(buttons)
        setContentView(root)
        setOnDismissListener { dismissListener?.onClick(root) }
        // The message's own buttons, unless the caller adds its own before showing
        setOnShowListener {
            if (buttons.childCount > 0) return@setOnShowListener
            if (!menuEntry?.negativeButton.isNullOrEmpty()) {
                addButton(ResourceHelper.resolveText(context, menuEntry!!.negativeButton, null)) {
                    negativeListener?.onClick(it)
                }
            }
            val positive = menuEntry?.positiveButton
            val positiveText = if (positive.isNullOrEmpty()) {
                context.getString(R.string.common_button_ok)
            } else {
                ResourceHelper.resolveText(context, positive, null)
            }
            addButton(positiveText) { listener?.onClick(it) }
        }
    }

    private fun addText(key: String?, params: List<String>?) {
        if (key.isNullOrEmpty()) return
        val text = TextView(context)
        text.text = ResourceHelper.resolveText(context, key, params)
        root.addView(text)
    }

    /** Adds the views below the message, in order; nulls are skipped. */
    fun addView(vararg views: View?) {
        for (view in views) {
            if (view == null) continue
            (view.parent as? ViewGroup)?.removeView(view)
            parent.addView(view)
        }
    }

    /** Adds a button labelled with the string [textRes]; it closes the dialog, then runs [onClick]. */
    fun addButton(textRes: Int, onClick: View.OnClickListener?) {
        addButton(context.getString(textRes)) { onClick?.onClick(it) }
    }

    private fun addButton(text: String, onClick: (View) -> Unit) {
        val button = Button(context)
        button.text = text
        button.setOnClickListener {
            dismiss()
            onClick(it)
        }
        buttons.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }

    /** Shows [view] alone in [mainContainer]; null empties it. */
    fun setMainLayout(view: View?) {
        mainContainer.removeAllViews()
        if (view != null) mainContainer.addView(view)
    }

    /** Shows [view] alone in [subContainer]; null empties it. */
    fun setSubLayout(view: View?) {
        subContainer.removeAllViews()
        if (view != null) subContainer.addView(view)
    }

    /**
     * Sets the label and action of the dialog's main button, made on the first call and reused
     * after; unlike [addButton] it does not close the dialog, so [onClick] decides.
     */
    fun setButton(textRes: Int, onClick: () -> Unit) {
        val button = mainButton ?: Button(context).also {
            mainButton = it
            buttons.addView(it, 0, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        button.setText(textRes)
        button.setOnClickListener { onClick() }
    }

    /** Enables or disables [actionButton]. */
    fun setActionEnabled(enabled: Boolean) {
        actionButton.isEnabled = enabled
    }
}

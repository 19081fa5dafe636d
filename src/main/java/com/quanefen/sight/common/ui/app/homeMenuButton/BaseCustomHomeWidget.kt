/*
 * Base LinearLayout for home-screen menu tiles that sets up click handling based on mode. Outside
 * edit mode, setMenuItem makes MENU and WIDGET items call the overridable onClick, then plays a
 * slide transition below Android 14. In edit mode it sends delete-button taps to the remove
 * listener. setSelectionItem sends taps on known menu types to the add listener. Subclasses
 * override onClick, setViewModel and these setters to bind their own views.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModel
import app.blocklist.MenuStyleColorConfigurable
import param.HomeMenuButtonLayoutParam
import app.ui.MenuCategory
import app.ui.MenuType
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ResourceIds

open class BaseCustomHomeWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  var menuStyleColorConfigurable: MenuStyleColorConfigurable? = null

  fun setDeleteButtonListener(listener: OnEditMenuButtonClickListener) {
    deleteButtonClickListener = listener
  }

  fun setMenuButtonListener(listener: OnHomeMenuButtonClickListener) {
    menuButtonClickListener = listener
  }

  fun setSelectionItemListener(listener: OnSelectionItemClickListener) {
    selectionItemClickListener = listener
  }

  /**
   * Does nothing here. Subclasses override it with the tile's action, which the click listener
   * from setMenuItem runs before the transition.
   */
  open fun onClick(item: HomeMenuButtonLayoutParam) {}


  open fun setMenuItem(item: HomeMenuButtonLayoutParam, isEditMode: Boolean = false) {
    if (!isEditMode) {
      // 編集モード以外
      val category = item.category
      // Items of any other category get no listener, so any click listener set on this view
      // earlier stays in place.
      if (category == MenuCategory.MENU || category == MenuCategory.WIDGET) {
        setOnClickListener {
          onClick(item)
          // The transition only runs below API 34 (UPSIDE_DOWN_CAKE). The cast requires the view's
          // context to be an Activity, otherwise the tap throws ClassCastException.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            (context as Activity).overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
          }
        }
      }
    } else {
      // 編集モード
      val deleteButton = findViewById<RelativeLayout>(ResourceIds.btn_delete) ?: return
      // The field is read at tap time, so a remove listener registered after setMenuItem still
      // receives the item. If the layout has no btn_delete view, the method has already returned
      // without wiring anything.
      deleteButton.setOnClickListener { deleteButtonClickListener?.onRemoveItemClick(item) }
    }
  }

  open fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
    when (menuSelectionParam.menuType) {
      // UNKNOWN types get no listener, leaving any earlier click listener on the view unchanged.
      MenuType.UNKNOWN -> return
      else -> setOnClickListener { selectionItemClickListener?.onAddItemClick(menuSelectionParam) }
    }
  }

  open fun setViewModel(viewModel: ViewModel) {}

  /**
   * Listeners start as null and are called with ?., so taps made before a listener is registered
   * are dropped.
   */
  private var deleteButtonClickListener: OnEditMenuButtonClickListener? = null
  var menuButtonClickListener: OnHomeMenuButtonClickListener? = null
  private var selectionItemClickListener: OnSelectionItemClickListener? = null

  fun interface OnSelectionItemClickListener {
    fun onAddItemClick(item: HomeMenuButtonLayoutParam)
  }

  fun interface OnEditMenuButtonClickListener {
    fun onRemoveItemClick(item: HomeMenuButtonLayoutParam)
  }

  fun interface OnHomeMenuButtonClickListener {
    fun performGameLogin(clazz: Class<*>)
  }

  companion object {
    /** A MENU or WIDGET item clicked outside edit mode, as set up by setMenuItem. */
    fun onMenuItemClicked(widget: BaseCustomHomeWidget, item: HomeMenuButtonLayoutParam, v: android.view.View?) {
      // Runs the same steps as the setMenuItem listener for the given widget, with the same
      // API-level and Activity requirements.
      widget.onClick(item)
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        (widget.context as Activity).overridePendingTransition(R.anim.slide_from_right, R.anim.hold)
      }
    }
  }
}

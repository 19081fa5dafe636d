/*
 * Click handler that opens the item details screen with the item ID and an optional HQ value,
 * sliding it up from the bottom before Android 14.
 */
package app.menu

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.view.ItemDetailsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ItemDetailsClickListener(
    val view: SimpleItemDetails,
    val itemId: String?,
    val isHideHqText: Boolean,
    val hq: Int?
) : View.OnClickListener{
    override fun onClick(v: View?) {
        val context =view.context
        val intent = Intent(context, ItemDetailsActivity::class.java).apply {
            putExtra("ITEM_ID", itemId)
            // HQ is left out when its text is hidden or it is null, so the details screen gets no
            // HQ key.
            if(!isHideHqText && hq!=null){
                putExtra("HQ", hq)
            }

        }
        context.startActivity(intent)

        //Android 14未満のみ遷移アニメーションを指定
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The view's context must be an Activity, or this cast throws.
            val activity = context as Activity
            activity.overridePendingTransition(
                R.anim.slide_from_bottom,  // 新しい画面がスライドインするアニメーション
                R.anim.hold      // 前の画面のアニメーション
            )
        }

    }
}

/*
 * Base page for previewing a widget layout: attachArguments puts the layout resource ID, display
 * name and page position into the arguments, and onViewCreated reads them back. There the layout
 * is inflated, handed to the subclass through bindPreview, given placeholder character and world
 * text, added to the preview container and captioned with the name. setItemIcon and setItemCount
 * are helpers a subclass can call from bindPreview to fill item slots inside the inflated layout.
 */
package app.market.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentWidgetLayoutPreviewBinding
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

/**
 * プレビューページ Fragment
 */
abstract class WidgetPreviewFragment : Fragment() {

    /**
     * Must run before the fragment's view is created, since onViewCreated reads these three keys;
     * it replaces any arguments already set on the fragment.
     */
    companion object ArgumentsHelper {
        /**
         * コンテンツレイアウト ID / 名前 / ポジション をフラグメントへ設定します。
         */
        @JvmStatic
        fun attachArguments(fragment: WidgetPreviewFragment, layoutId: Int, layoutName: String, position: Int) {
            val args = Bundle().apply {
                putInt("layout_id", layoutId)
                putString("layout_name", layoutName)
                putInt("position", position)
            }
            fragment.arguments = args
        }
    }

    /** View Binding instance */
    private var binding: FragmentWidgetLayoutPreviewBinding? = null

    /**
     * コンテンツをビューにセットします。
     *
     * @param view コンテンツ Inflated ビュー
     * @param position 現在のページ位置
     */
    abstract fun bindPreview(view: View, position: Int)

    // ═══════════════════════════════════════
    //  Fragment Lifecycle
    // ═══════════════════════════════════════

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept for onViewCreated and cleared in onDestroyView, so binding!! is only
        // valid in between.
        val factored = FragmentWidgetLayoutPreviewBinding.inflate(inflater, container, false)
            .also {
                binding = it
            }

        return factored.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keys match those written by attachArguments; absent arguments fall back to 0 and an
        // empty name.
        val layoutId = arguments?.getInt("layout_id") ?: 0
        val layoutName = arguments?.getString("layout_name") ?: ""
        val position = arguments?.getInt("position") ?: 0

        // Passing the root as parent gives the inflated view layout params from it, while
        // attachToRoot false leaves adding it to the later previewContainer.addView call; the cast
        // needs the binding root to be a ViewGroup.
        val previewView = LayoutInflater.from(context)
            .inflate(layoutId, view as ViewGroup, false)

        // bindPreview runs before the placeholders are written, so any text a subclass puts in
        // txt_character or txt_home_world is overwritten.
        bindPreview(previewView, position)

        // Either view may be absent from a given layout, so both lookups are null-checked.
        val txtCharacter = previewView.findViewById<TextView>(R.id.txt_character)
        val txtHomeWorld = previewView.findViewById<TextView>(R.id.txt_home_world)

        txtCharacter?.let { it.text = ResourceHelper.ResourceLookup.resolveString(context, "common_placeholder_character", null) }
        txtHomeWorld?.let { it.text = ResourceHelper.ResourceLookup.resolveString(context, "common_placeholder_world", null) }

        binding!!.previewContainer.addView(previewView)

        binding!!.txtLayoutName.text = layoutName
    }

    // ═══════════════════════════════════════
    // Inner functions
    // ═══════════════════════════════════════

    /**
     * プレビュー用ビュー内の指定アイテムコンテナにアイコンをセットします。
     *
     * - ImageView が見つからない場合は何もしません。
     *
     * @param contentView プレビュー用にインフレートしたビュー
     * @param containerId アイコンを配置するコンテナの ID
     * @param iconId アイコンリソース ID
     */
    fun setItemIcon(contentView: View, @IdRes containerId: Int, @DrawableRes iconId: Int) {
        (contentView.findViewById<View>(containerId)
            .findViewById<ImageView>(R.id.img_icon)
            ?: return)
            .setImageResource(iconId)
    }

    /**
     * プレビュー用ビュー内の指定アイテムコンテナに個数をテキスト設定します。
     *
     * - TextView が見つからない場合は何もしません。
     *
     * @param contentView プレビュー用にインフレートしたビュー
     * @param containerId 個数を配置するコンテナの ID
     * @param textViewId 個数テキストを配置する TextView の ID
     * @param itemCount 表示する個数 (負の場合は SharedConstants.DASH を設定)
     */
    fun setItemCount(contentView: View, @IdRes containerId: Int, @IdRes textViewId: Int, itemCount: Int) {
        // Zero counts as a number; only negative counts show SharedConstants.DASH. The formatted number is
        // inserted into the format_item_count_number template.
        val itemText = if (itemCount >= 0) {
            // For a count of 1500, NumberFormatter.format(1500) becomes the single argument to the
            // template; a count of 0 takes this same path.
            ResourceHelper.ResourceLookup.resolveString(
                context,
                "format_item_count_number",
                listOf(NumberFormatter.format(itemCount))
            )
        } else {
            SharedConstants.DASH
        }

        (contentView.findViewById<View>(containerId)
            .findViewById<TextView>(textViewId)
            ?: return)
            .text = itemText
    }
}

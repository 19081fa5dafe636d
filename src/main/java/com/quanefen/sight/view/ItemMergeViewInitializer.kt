/*
 * Binds the item-merge screen's views to fields of ItemMergeActivity when invoked as a no-argument
 * function. It finds the header, list, layout and footer views, gives the expandable list a new
 * ItemMergeAdapter backed by the activity, wires the header and merge button to action listeners,
 * and shows any inventory the activity already holds. Views that findViewById does not return stay
 * null, and every later use of them within this method is null-safe.
 */
package com.quanefen.sight.view

import adapter.ItemMergeAdapter
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import unnamed.ActionCallback
import unnamed.ActionClickListener

/**
 * 各種ViewやListener登録
 */
internal class ItemMergeViewInitializer(private val activity: ItemMergeActivity) : Function0<Unit> {
        override fun invoke() {
            // ヘッダー部分
            activity.headerLayout = activity.findViewById<View>(R.id.header) as LinearLayout?
            activity.headerLayout?.setOnClickListener(ActionCallback(activity, 22))

            // インベントリを表示する
            val inventory = activity.inventory
            // Showing the inventory is skipped when the activity has none yet.
            if (inventory != null) {
                activity.showInventory(inventory)
            }

            // 重複アイテムリスト（ExpandableListView）の用意
            run {
                activity.listView = activity.findViewById<View>(R.id.list_item_merge) as ExpandableListView?

                // アダプターを設定する
                val adapter =
                    ItemMergeAdapter(
                        activity, activity
                    )
                activity.adapter = adapter
                activity.listView?.setAdapter(adapter)
            }

            activity.duplicatedItemList =
                activity.findViewById<View>(R.id.view_duplicated_item_list) as RelativeLayout?

            activity.availableCountLayout =
                activity.findViewById<View>(R.id.view_available_count) as LinearLayout?

            // 下部のフッター領域
            activity.footerView =
                activity.findViewById<View>(R.id.footer_item_merge)
            // countText and estimateText are looked up inside footerView, so footerView must be
            // assigned first; if it is null, both stay null.
            activity.countText =
                activity.footerView?.findViewById<View>(R.id.txt_count) as TextView?
            activity.estimateText =
                activity.footerView?.findViewById<View>(R.id.txt_estimate_time) as TextView?

            // 統合ボタン
            run {
                val button =
                    activity.footerView?.findViewById<View>(R.id.button_item_merge) as Button?
                activity.mergeButton = button
                button?.setOnClickListener(
                    ActionClickListener(
                        activity, 24
                    )
                )
            }

            // presenterにインベントリを渡す
            val currentInventory = activity.inventory ?: return
            // The inventory reaches the presenter only when both exist; otherwise the method just
            // ends.
            val presenter = activity.presenter ?: return
            presenter.setInventory(currentInventory)
        }
    }

/*
 * Inflates a layout holding a horizontal list of item images and a count label, and fills both
 * from one list of item entries. The adapter is created and attached in init, so setup can be
 * called at any point after construction.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dto2.ItemListDto
import app.ui.adapter.ItemImageAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * アイテム一覧表示画面(複数)のコンテント部分.
 */
@Suppress("unused")
class Announce013(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var recyclerView: RecyclerView? = null
    var adapter: ItemImageAdapter? = null
    var countText: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce013, this)
        recyclerView = findViewById(R.id.recycler_items)
        // HORIZONTAL with reverseLayout false lays the images out left to right in list order.
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ItemImageAdapter(this.context)
        recyclerView?.adapter = adapter
        countText = findViewById(R.id.txt_count)
    }

    /**
     * Hands the list to the adapter and shows its size as plain text; an empty list shows "0", and
     * three entries show "3".
     */
    fun setup(items: List<ItemListDto.ItemEntry>) {
        adapter?.setItems(items)
        countText?.text = items.size.toString()
    }
}

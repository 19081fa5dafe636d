/*
 * Shows a venture task that is about to run: the reward icon loaded from its URL, and the task
 * name. When the task has a nonzero level, the name is put into a text template together with that
 * level. A failed load falls back to a blank image, and the name step is skipped when the name
 * view is missing.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction
import app.image.ImageLoader
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * 派遣実行画面のコンテント部分.
 */
@Suppress("unused")
class Announce024(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var imageView: ImageView? = null
    var taskNameText: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce024, this)
        imageView = findViewById(R.id.img_item)
        taskNameText = findViewById(R.id.txt_task_name)
    }

    fun setup(requestedTask: RetainerVentureTask)
    {
        val target = imageView
        // The reward's icon value goes to the loader as it is, without the URL template lookup
        // used for item icons.
        val icon = requestedTask.reward.icon
        try {
            val request = ImageLoader.getInstance().load(icon)
            request.setPolicy(3)
            request.setPlaceholder(R.drawable.common_null)
            request.into(
                target,
                ImageUtil.Companion.LoadCallback(
                    PortraitSuccessAction(null),
                    PortraitLoadAction(icon, R.drawable.common_null, target, null)
                )
            )
        } catch (e: Exception) {
            // 読み込みに失敗した場合は空画像を表示
            if (target != null) {
                // Any exception while starting the load shows the blank image instead.
                target.setImageResource(R.drawable.common_null)
            }
        }

        // Returning here skips only the name, because the icon request has already been issued.
        val nameView = taskNameText ?: return
        var taskNameStr = requestedTask.taskName
        val infoLv = requestedTask.taskLevel
        // Both 0 and null keep the plain task name; a level such as 5 goes on to the template.
        if (infoLv !in arrayOf(0, null).asList()) {

            // タスクレベル(リスト形式)表示
            val map = HashMap<String, Any?>().apply {
                put("lv", infoLv.toString())
                put("name", taskNameStr)
            }

            // The venture_task_list_name template is filled through the keys lv and name; level 5
            // puts the string "5" under lv.
            val text = ResourceHelper.ResourceLookup.formatTemplate(context, "venture_task_list_name", map)
            taskNameStr = text
        }

        // The view gets either the templated text or the unchanged task name.
        nameView.text = taskNameStr
    }
}

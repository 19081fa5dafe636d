/*
 * Supplies the cells of a job grid. Each cell shows an icon and a name for one ClassJobEntry and
 * reports taps to a JobClickListener. Callers can replace the list through either jobs or items,
 * which share one backing list. A cell with a null jobId is hidden, and a jobId equal to
 * defaultValue shows an unspecified label.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.key.ClassJobEntry
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScheduleJobAdapter(
    val context: Context,
    val gridView: ExpandableGridView?,
    val listener: JobClickListener
) : BaseAdapter() {

    var jobs: ArrayList<ClassJobEntry> = ArrayList()

    /** The grid cells, empty entries included, as the answer screen fills them. */
    var items: ArrayList<ClassJobEntry>
        get() = jobs
        set(value) {
            jobs = value
        }
    /**
     * Read once at construction, so a later change to the app language does not reach an existing
     * adapter.
     */
    val language: String = SettingUtil.getAppLanguage()

    override fun getCount(): Int = jobs.size

    override fun getItem(position: Int): Any = jobs[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val entry = getItem(position) as? ClassJobEntry
        // A recycled view is reused as it is. With no view holder, the icon and text views are
        // looked up again on every call.
        val view = convertView ?: run {
            LayoutInflater.from(context).inflate(R.layout.row_schedule_job_list, parent, false)
        }
        if (entry == null) return view
        // An entry without a jobId collapses its cell. A reused cell can keep GONE until a real
        // entry sets it back to VISIBLE.
        val jobId = entry.jobId ?: return view.apply { visibility = View.GONE }
        view.findViewById<ImageView>(R.id.img_job)?.setImageResource(
            ResourceHelper.getAttrId(context, entry.icon)
        )
        view.findViewById<TextView>(R.id.txt_job)?.text =
            if (jobId == defaultValue) {
                context.getString(R.string.schedule_job_unspecified)
            } else if (language == "ja") {
                entry.nameJa
            } else {
                entry.nameEn
            }
        view.setOnClickListener { listener.onJobClick(entry) }
        view.visibility = View.VISIBLE
        return view
    }

    interface JobClickListener {
        fun onJobClick(job: ClassJobEntry)

        /** A job cell tap (ClickDispatcher2 kind 3). */
        fun onClassJobSelected(job: ClassJobEntry) = onJobClick(job)
    }

    val callback: JobClickListener get() = listener

    companion object {
        /**
         * The jobId value that marks the unspecified choice.
         */
        const val defaultValue = 0
    }
}

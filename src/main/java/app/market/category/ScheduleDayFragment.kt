/*
 * Shows a day's schedules as an expandable list of date groups, with a pull-down loading header
 * above them. Content is drawn only through showContentIfReady, which waits for the first onStart,
 * the first onResume and the caller's dataReady flag, so whichever of these comes last triggers
 * the render. onCreateView builds the list, header and adapter, and onStart finds the progress
 * icon and empty warning and loads the animations. A pull past 56dp at the top slides the header
 * in. When that slide ends, readyCallback fires and slideDone makes the next render hide the
 * header again.
 */
package app.market.category

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.chatlog.ScheduleGrouper
import app.common.data.SightRepository
import app.schedule.ScheduleAlarm
import app.ui.adapter.ScheduleAdapter
import app.ui.handlers.GroupClickListener
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.ScrollableListView
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.DateTimeUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.util.Calendar

class ScheduleDayFragment : Fragment() {

  /**
   * startReady and resumeReady are each set once, so later onStart or onResume calls do not render
   * again.
   */
  private var startReady = false
  private var resumeReady = false
  /**
   * Must be true before showContentIfReady draws anything.
   */
  var dataReady = false
  var timeMillis = 0L
  /**
   * True between onResume and onPause, and read when choosing the scroll row.
   */
  private var resumed = false

  fun showContentIfReady() {

    if (!startReady) {
      return
    }
    if (!resumeReady) {
      return
    }
    if (!dataReady) {
      return
    }

    val activity = this.activity
    // Skips rendering once the fragment is leaving or detached, since its views may be unusable.
    if (activity == null || activity.isFinishing || isRemoving || isDetached || !isAdded) {
      return
    }

    val firstVisiblePosition = listView?.firstVisiblePosition
    // count includes header rows, so with one header and no data this is 1.
    val oldGroupCount = listView?.count ?: 0
    var preTop = 0
    // Offset of the first visible row below the padding, used to restore the same pixel position
    // after reloading.
    listView?.getChildAt(0)?.let { view -> preTop = view.top - (listView?.paddingTop ?: 0) }

    // The listener removes itself after the first layout, so the progress icon hides only once the
    // new rows are laid out.
    listView?.addOnLayoutChangeListener(
        object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
              v: View,
              left: Int,
              top: Int,
              right: Int,
              bottom: Int,
              oldLeft: Int,
              oldTop: Int,
              oldRight: Int,
              oldBottom: Int
          ) {
            loadingIcon?.visibility = View.GONE
            listView?.removeOnLayoutChangeListener(this)
          }
        })

    // Load layout
    adapter?.setData(schedules, details, timeMillis)
    listView?.setAdapter(adapter)
    emptyWarning?.visibility = if (schedules.isEmpty()) View.VISIBLE else View.GONE

    // Expand all
    for (i in 0 until (adapter?.groupCount ?: 0)) {
      listView?.expandGroup(i)
    }

    // Scroll to Now
    if (oldGroupCount <= (listView?.headerViewsCount ?: 0) && !slideDone) {
      scrollAnchor = listView?.headerViewsCount
      val now = DateTimeUtil.getStartOfDayMillis(Calendar.getInstance().timeInMillis)
      for (i in schedules.indices) {
        val group = schedules[i].schedules
        if (group.isNullOrEmpty()) {
          continue
        }
        if (group[0].startTime >= now) {
          break
        }
        // headerViewsCount may have left the anchor null, so it is defaulted before adding.
        scrollAnchor = scrollAnchor ?: 0
        scrollAnchor = scrollAnchor!! + group.size + 1
      }
    }

    // Keep the previously visible rows in place after the list changes
    val addedCount =
        schedules.fold(0, { acc, item -> acc + item.schedules.size + 1 }) - oldGroupCount
    // addedCount is the new group-plus-item row total minus the old count, which includes headers.
    // For example, old count 5 and new total 8 give 3, so a first visible row of 2 becomes 2 + 3 +
    // 1 = 6, then 7 in the no-anchor branch.
    var scrollPosition = (firstVisiblePosition ?: 0) + addedCount + 1
    if (scrollAnchor != null) {
      scrollPosition = scrollAnchor!!
      if (addedCount > 0) {
        preTop += addedCount
      }
      // An anchor applied while not resumed is moved one row further.
      if (!resumed) {
        scrollPosition++
      }
      scrollAnchor = null
    } else {
      scrollPosition++
    }
    listView?.setSelectionFromTop(scrollPosition, preTop)

    // After a finished pull-down slide, this render hides the loading header, stops the icon
    // rotation and clears slideDone so another pull can start.
    if (headerView != null && slideDone) {
      loadingLayout?.visibility = View.GONE
      loadingAppIcon?.clearAnimation()
      slideDone = false
    }
  }

  override fun onPause() {
    resumed = false
    super.onPause()
  }

  override fun onResume() {
    resumed = true
    super.onResume()

    // Only the first onResume attempts a render, but resumed is updated on every call.
    if (resumeReady) return
    resumeReady = true
    showContentIfReady()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_schedule_list, container, false)

    listView = view.findViewById(R.id.expandable_schedule_list) as ScrollableListView

    // The header holds the loading view, which stays hidden until a pull passes the threshold.
    headerView = inflater.inflate(R.layout.header_schedule_list, listView, false)
    loadingLayout = headerView?.findViewById(R.id.view_loading) as LinearLayout?
    loadingLayout?.visibility = View.GONE
    loadingAppIcon = headerView?.findViewById(R.id.icon_loading) as QUANEFENAppIcon?
    listView?.addHeaderView(headerView)

    listView?.setOnGroupClickListener(GroupClickListener())

    // The adapter starts empty here, and showContentIfReady fills it and sets it again.
    adapter = ScheduleAdapter(context, groupListener, true)
    listView?.setAdapter(adapter)

    listView?.setScrollListener(
        object : ScrollableListView.ScrollListener {
          override fun onScrolled(deltaY: Float) {
            // No slide starts while one is running or while a finished slide has not yet been
            // cleared by a render.
            if (slideDone || headerView == null || slidingUp || slidingDown) {
              return
            }
            val slideSpace =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics)
                    .toInt()
            // Pulling down further while already at the top shows the loading header
            if (deltaY > slideSpace && listView?.canScrollVertically(-1) == false) {
              loadingLayout?.visibility = View.VISIBLE
              loadingLayout?.startAnimation(slideInAnimation)
              loadingAppIcon?.startAnimation(rotateAnimation)
            }
          }

          override fun onReachTop() {}

          override fun onReachBottom() {}

          override fun onScrollStop() {}
        })

    return view
  }

  override fun onStart() {
    super.onStart()
    // Lookups and animation setup happen only on the first onStart.
    if (startReady) return

    loadingIcon = view?.findViewById(R.id.progress_bar) as LoadingIcon?
    loadingIcon?.visibility = View.VISIBLE
    emptyWarning = view?.findViewById(R.id.warning) as Warning?
    val blankWarning = SightRepository.findBanner("Schedule_List_Blank")
    emptyWarning?.setWarning(blankWarning)

    slideInAnimation =
        AnimationUtils.loadAnimation(context, R.anim.slide_from_top)?.apply {
          setAnimationListener(
              object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}

                // Ending the slide-in calls readyCallback and sets slideDone, which blocks further
                // pulls until showContentIfReady hides the header.
                override fun onAnimationEnd(animation: Animation) {
                  readyCallback?.onReady()
                  slideDone = true
                  slidingUp = false
                }

                override fun onAnimationStart(animation: Animation) {
                  slidingUp = true
                }
              })
        }
    AnimationUtils.loadAnimation(context, R.anim.slide_to_top)?.apply {
      setAnimationListener(
          object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
              loadingLayout?.visibility = View.GONE
              slidingDown = false
            }

            override fun onAnimationStart(animation: Animation) {
              slidingDown = true
            }
          })
    }
    rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise)

    // The flag is set last, so the render sees the views and animations prepared above.
    startReady = true
    showContentIfReady()
  }

  private var loadingIcon: LoadingIcon? = null

  private var listView: ScrollableListView? = null

  private var adapter: ScheduleAdapter? = null

  private var headerView: View? = null

  private var loadingLayout: LinearLayout? = null

  private var loadingAppIcon: QUANEFENAppIcon? = null

  private var emptyWarning: Warning? = null

  var groupListener: ScheduleAdapter.Listener? = null

  var readyCallback: Callback? = null

  interface Callback {
    fun onReady()
  }

  /**
   * Row to jump to on a first fill, cleared once used.
   */
  private var scrollAnchor: Int? = null

  private var slideDone = false

  private var slideInAnimation: Animation? = null

  private var rotateAnimation: Animation? = null

  /**
   * slidingUp and slidingDown are true while the matching animation runs, and either one blocks a
   * new pull.
   */
  private var slidingUp = false

  private var slidingDown = false

  /**
   * Each DateGroup becomes one group row plus one row per schedule.
   */
  var schedules: List<ScheduleGrouper.DateGroup> = ArrayList()

  /**
   * Passed unchanged to the adapter with schedules and timeMillis.
   */
  var details: Map<String, ScheduleAlarm> = mutableMapOf()

  var autoScroll: Boolean = true

  companion object {
    const val INITIAL = 0
  }
}

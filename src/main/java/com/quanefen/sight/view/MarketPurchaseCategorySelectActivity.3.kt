package com.quanefen.sight.view

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import base.BaseActivity
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import data.ItemAction
import dialog.ConditionDialog
import app.menu.ConfirmDialog
import dialog.FilterDialog
import dialog.RangeDialog
import dialog.SearchDialog
import dialog.SortDialog
import app.market.category.MarketCategoryFragment
import fragment.MarketItemListFragment
import listener.PageListener
import model.MarketCategory
import kotlin.math.min

class MarketPurchaseCategorySelectActivity : BaseActivity(),
    PageListener,
    MarketCategoryFragment.Callback,
    MarketItemListFragment.Callback, SortDialog.Listener, ConditionDialog.Listener, RangeDialog.Listener,
    ConfirmDialog.Listener, SearchDialog.Listener, FilterDialog.Listener {

    interface LoadingListener {
        fun onResult(enabled:Boolean)
    }

    fun bindCategory(sc: MarketCategory)
    {
        // Nothing is bound when the first fragment is absent.
        val e = fragments[0] as MarketCategoryFragment? ?: return
        e.setLoadingVisible(true)

        val sp = e.presenter?.getSkillPoints()
        val tp = e.presenter?.getTradePoints()
        val cp = e.presenter?.getClassPoints()
        val cc = e.presenter?.getClassSlots()
        val cs = e.presenter?.getCharacterSkill()

        // Selections are kept when neither the previous nor the new category type is skill or trade points.
        val previous = e.filterState
        val previousType = previous?.type?.id
        val newType = sc.type?.id
        val pos = if (previous != null && previousType !== sp && previousType !== tp
            && newType !== sp && newType !== tp) 1 else 0

        e.filterState = sc

        e.views?.root?.findViewById<QUANEFENAppIcon>(R.id.btn_return)?.setOnClickListener {
            e.changeState()
        }

        e.views?.root?.findViewById<QUANEFENAppIcon>(R.id.icon_category)?.let {
            it.text =
                ResourceHelper.ResourceLookup.resolveString(e.context, "ICON_${sc.icon}", null)
        }

        e.views?.root?.findViewById<TextView>(R.id.txt_category)?.let{
            it.text =  sc.name
        }

        e.views?.listView?.alpha = 1f
        e.views?.gridView?.alpha = 0.2f
        // Clearing the list keeps items from the previous category off screen until the new load.
        e.views?.itemsAdapter?.submitList(emptyList())

        e.presenter!!.setLevelFilter(sc.key)

        if (newType === sp || newType === tp || newType === cp || newType === cc)
        {
            var ml = 1

            e.views?.levelSpinner?.adapter?.let {
                val m = ArrayList<Int>()

                for (i in 0..it.count - 1) {
                    (it.getItem(i) as? MarketCategoryFragment.LevelItem)?.level?.let { m.add(it) }
                }

                // ml stays 1 when there is no adapter or no LevelItem, which makes the later
                // selections index 0.
                ml = m.maxOrNull() ?: ml
            }

            val selectedCategory = e.selectedCategory
            // A previous class and level are restored only for cp and cc types, and only when both
            // exist; every other case searches for the class again.
            if (selectedCategory == null || e.selectedLevel == null || (newType !== cp && newType !== cc)) {
                var c: MarketCategoryFragment.ClassJobItem? = null

                // A class/job id of 0 means the character's current class/job.
                loop@ for (ci in e.categoryItems) {
                    // A null classJobId takes the id-matching branch; only an exact 0 matches by
                    // name against the character's current class/job.
                    if (sc.classJobId == null || sc.classJobId != 0) {
                        if (ci.useJob && ci.job != null) {
                            if (ci.job!!.id == sc.classJobId) {
                                c = ci
                                break@loop
                            }
                        } else {
                            if (ci.baseClass?.id == sc.classJobId) {
                                c = ci
                                break@loop
                            }
                            if (ci.job?.id == sc.classJobId) {
                                c = ci
                                break@loop
                            }
                        }
                    } else {
                        if (cs != null) {
                            val v = cs.getClassJob()
                                if (ci.useJob && ci.job != null)  {
                                    if (ci.job!!.name == v) {
                                        c = ci
                                        break@loop
                                    }
                                } else {
                                    // In this branch a job is only checked after the base class,
                                    // so base-class matches win.
                                    if (ci.baseClass!!.name == v) {
                                        c = ci
                                        break@loop
                                    }

                                    if (ci.job?.name == v) {
                                        c = ci
                                        break@loop
                                    }
                                }
                        }
                    }
                }

                if (c != null) {
                    e.views?.classSpinner?.setSelection(e.categoryItems.indexOf(c))

                    val lp = cs?.getSkills()?.find { it.name == c?.baseClass?.name }
                    // Spinner positions are level minus one, capped at the highest listed level:
                    // skill level 90 with ml 80 selects index 79. Without a matching skill, index
                    // 0 is selected.
                    val mp = if (lp != null) min(lp.level.toInt(), ml) - 1 else 0

                    e.views?.levelSpinner?.setSelection(mp)
                }
            } else {
                e.views?.classSpinner?.setSelection(e.categoryItems.indexOf(selectedCategory))

                val selectedLevel = e.selectedLevel
                if (selectedLevel != null) {
                    // A saved level above the list maximum is clamped: level 95 with ml 90 selects
                    // index 89.
                    val mp = if (selectedLevel.level <= ml) selectedLevel.level else ml

                    e.views?.levelSpinner?.setSelection(mp - 1)
                }

                // A refresh is requested only when the earlier state survives under the rule
                // above.
                if (pos != 0) {
                    e.layoutVisible = true
                    e.pendingRefresh = true
                }
            }

            val context = e.context
            val statusView = e.views?.itemStatusView
            val type = sc.type!!.id
            val colorId = ResourceHelper.ResourceLookup.getColorValue(e.context,
                if (type == 1 || type == 2) "ItemStatusBgDisableColor" else "ItemStatusBgEnableColor")

            val background = statusView?.background
            if (background != null) {
                // The background is mutated before tinting so the color does not spread to other
                // drawables sharing its state.
                var drawable = background.mutate()
                if (background is LayerDrawable) {
                    // For a layer list only the item_tint layer is tinted; without that layer the
                    // whole drawable is.
                    val tintLayer = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                    if (tintLayer != null) {
                        drawable = tintLayer
                    }
                }
                if (context != null) {
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorId))
                }
                statusView?.invalidate()
            }

            e.views?.classSpinner?.isEnabled = (type == 3 || type == 4)

            e.views?.filterLayout?.visibility = View.VISIBLE
        } else {
            e.views?.filterLayout?.visibility = View.GONE
        }

        val enableWarning = ItemAction.warningCategoryKeys.firstOrNull { it == sc.key }

        if (enableWarning != null) {
            e.views?.searchWarning?.visibility = View.VISIBLE
        } else {
            e.views?.searchWarning?.visibility = View.GONE
        }

        e.hideWarning()
        e.animateToggle()
    }

}

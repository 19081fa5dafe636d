/*
 * Age verification screen: it takes a birth year and month in two text inputs, shows billing
 * limits passed to the AgeVerificationView overrides, and confirms the entry in a dialog. onCreate
 * wires the views and listeners first, then creates the presenter with this activity as its view
 * and calls loadBirthDates, so every view exists before the presenter is used. billingLimits is
 * shared state: showItems stores it and showAgeConfirmDialog lists it again. Touch handling clears
 * input focus on taps but not on scrolls, and finish always returns RESULT_OK with the
 * UPDATE_PREV_ACTIVITY flag.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.AgeConfirmListener
import app.ui.handlers.AgeVerificationTextWatcher
import app.ui.handlers.TextInputButtonWatcher
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.ui.adapter.BillingLimitAdapter
import app.ui.adapter.ItemListAdapter
import app.dto2.AgeVerification
import app.quanefen.listener.EventDispatcher
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import app.chatlog.PurchaseItem
import app.presenter.AgeVerificationPresenter
import app.listener.AgeVerificationView
import unnamed.ActionClickListener
import util001.framework.init.SharedConstants
import kotlin.math.abs

/**
 * 年齢認証画面
 */
class AgeVerificationActivity : BaseDrawerActivity(), AgeVerificationView {

    var presenter: AgeVerificationPresenter? = null
    var yearInput: TextInput? = null
    var monthInput: TextInput? = null
    /**
     * Last list passed to showItems; it is empty until then, so a dialog opened earlier shows no
     * limit rows.
     */
    var billingLimits: List<PurchaseItem> = emptyList()
    /**
     * Coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a scroll.
     */
    var touchDownX = 0f
    var touchDownY = 0f
    /**
     * Sent back as UPDATE_PREV_ACTIVITY in finish; it starts false.
     */
    var updatePrevActivity = false

    // 課金上限
    override fun showItems(items: List<PurchaseItem>) {
        this.billingLimits = items

        // The items are stored and passed to the adapter even when the recycler is missing, but
        // nothing is shown in that case.
        val recycler = findViewById<RecyclerView>(R.id.recycler_billing_limits)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        val adapter: ItemListAdapter = BillingLimitAdapter(this)
        recycler?.adapter = adapter
        adapter.setItems(items)
    }

    // お買い物画面へ移動
    override fun openShop(birthDate: AgeVerification.BirthDate) {
        val intent = Intent(this@AgeVerificationActivity, CurrencyShopActivity::class.java).apply {
            putExtra(SharedConstants.EXTRA_BIRTH_DATE, birthDate)
        }
        // With no launcher, the safe call skips the launch entirely.
        activityLauncher?.launch(intent)
        applyExitAnimation(R.anim.slide_from_bottom)
    }

    // 画面を閉じる
    override fun onReady() {
        finish()
        applyTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {

            // 押した座標を取得
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                return super.dispatchTouchEvent(event)
            }

            MotionEvent.ACTION_UP -> {
                // Example: a touch down at (100,100) and up at (105,120) gives moveX 5 and moveY
                // 20. The Y shift reaches 10, so it counts as a scroll and focus stays. A touch up
                // at (104,106) counts as a tap, and both inputs get clearFocusIfTouchedOutside.
                val moveX = abs(event.x - touchDownX)
                val moveY = abs(event.y - touchDownY)
                // スクロールと判断しタッチイベントを終了
                if (!(moveX < 10f)) {
                    return super.dispatchTouchEvent(event)
                } else if (!(moveY < 10f)) {
                    return super.dispatchTouchEvent(event)
                }

                // 入力中の場合、フォーカスを外す
                yearInput?.clearFocusIfTouchedOutside(event)
                monthInput?.clearFocusIfTouchedOutside(event)
            }
        }

        // Every branch ends in the super call, so the event always reaches the views; the check
        // only decides whether focus is cleared first.
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        val data = Intent()
        data.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        // The result is RESULT_OK whichever way the screen closes, including through onReady.
        setResult(RESULT_OK, data)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the activity is already finishing after super.onCreate, so no views are
        // looked up.
        if (isFinishing) {
            return
        }

        applyCloseTransition(R.anim.slide_from_bottom)
        applyOpenTransition(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_age_verification)

        // 案内文を設定
        findViewById<TextView>(R.id.txt_guide)?.text = ResourceHelper.ResourceLookup.resolveString(this, "pa121_body", null)

        // 登録ボタン(無効状態)
        val btnRegister = findViewById<Button>(R.id.btn_register)?.apply {
            background?.let { original ->
                val mutated = original.mutate()
                // For a LayerDrawable, only the layer with id item_tint is tinted; if there is no
                // such layer, the whole mutated drawable is tinted.
                DrawableCompat.setTint(
                    if (original is LayerDrawable) {
                        (mutated as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutated
                    } else {
                        mutated
                    },
                    ContextCompat.getColor(this@AgeVerificationActivity, R.color.colorAccent)
                )
                invalidate()
            }
            setOnClickListener(ActionClickListener(this@AgeVerificationActivity, 7))
            // The button starts disabled and half transparent, and both input watchers are given
            // it.
            isEnabled = false
            alpha = 0.5f
        }

        // 入力欄
        yearInput = findViewById<TextInput>(R.id.txt_input_year)?.apply {
            setSelectAllOnFocus(true)
            setHint(R.string.pa121_placeholder_year)
            setOnTextChangedListener(AgeVerificationTextWatcher(this@AgeVerificationActivity, btnRegister!!))
        }
        monthInput = findViewById<TextInput>(R.id.txt_input_month)?.apply {
            setSelectAllOnFocus(true)
            setHint(R.string.pa121_placeholder_month)
            setOnTextChangedListener(TextInputButtonWatcher(this@AgeVerificationActivity, btnRegister!!))
        }

        // 閉じるボタン
        findViewById<Button>(R.id.btn_return)?.apply {
            setOnClickListener(unnamed.BillingRestrictionListener(this@AgeVerificationActivity, 5))
        }

        // タイトルの設定
        isNavButtonsVisible = true
        setTitleRes(R.string.pa121_title)

        registerResultCallback(EventDispatcher(this, 7))

        // Created last, so every view and listener above is ready before the presenter loads birth
        // dates.
        presenter = AgeVerificationPresenter(this)
        presenter?.loadBirthDates()
    }

    /**
     * 年齢認証の確認ダイアログ
     *
     * @param year 生年月日（年部分）
     * @param month 生年月日（月部分）
     */
    fun showAgeConfirmDialog(year: Int, month: Int) {
        val message = SightRepository.findMenuEntry("Payment_AgeCheck_Confirm")
        val dialog = ConfirmDialog(this@AgeVerificationActivity, message, null)

        val inflater = layoutInflater

        val container1 = dialog.parent
        // Inflated against the dialog parent for layout params but not attached here, because
        // attachToRoot is false.
        val view1 = inflater.inflate(R.layout.dialog231, container1, false) as LinearLayout
        // Example: year 1990 and month 4 fill the template's year and month keys with "1990" and
        // "4".
        view1.findViewById<TextView>(R.id.txt_age)?.text = ResourceHelper.ResourceLookup.formatTemplate(this@AgeVerificationActivity, "pa122_birth_year_month", hashMapOf("year" to year.toString(), "month" to month.toString()))

        val container2 = dialog.parent
        // The root of this layout must be a RecyclerView, because it is cast to one below.
        val view2 = inflater.inflate(R.layout.dialog232, container2, false)
        // The tint colour id is looked up through ResourceHelper from LIST_TINT_COLOR_KEY, rather
        // than fixed to colorAccent as on the register button.
        val keyColorAccent = ResourceHelper.ResourceLookup.getAttrId(this@AgeVerificationActivity, SharedConstants.LIST_TINT_COLOR_KEY)
        view2.background?.let { original ->
            val mutated = original.mutate()
            DrawableCompat.setTint(
                if (original is LayerDrawable) {
                    (mutated as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutated
                } else {
                    mutated
                },
                ContextCompat.getColor(this@AgeVerificationActivity, keyColorAccent)
            )
            view2.invalidate()
        }

        val recycler = view2 as RecyclerView
        recycler.layoutManager = LinearLayoutManager(this@AgeVerificationActivity)
        val adapter = BillingLimitAdapter(this@AgeVerificationActivity)
        recycler.adapter = adapter
        // Reuses the list stored by showItems, shown through a new adapter of the same type.
        adapter.setItems(billingLimits)

        // The listener receives the entered year and month.
        dialog.listener = AgeConfirmListener(this@AgeVerificationActivity, year, month)
        dialog.addView(view1, view2)
        dialog.show()
    }
}

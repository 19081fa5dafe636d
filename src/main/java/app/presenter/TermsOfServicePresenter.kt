package app.presenter

import app.listener.ActionView

/**
 * 利用規約表示画面の Presenter。
 * 表示のみで、API呼び出しや深い処理は行わない。
 */
class TermsOfServicePresenter(
	val termsOfServiceView: ActionView
)

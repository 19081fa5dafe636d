/*
 * Exposes the presenter's termsOfServiceView as its ActionView view.
 */
package app.presenter

import app.listener.ActionView

val TermsOfServicePresenter.view: ActionView get() = termsOfServiceView

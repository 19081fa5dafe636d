/*
 * Holds the NavigationView that RegisterTokenCallback sends registration results to.
 */
package app.presenter

import app.listener.NavigationView

class StartViewHolder(val startView: NavigationView)

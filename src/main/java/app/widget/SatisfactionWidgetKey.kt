package app.widget

/**
 * Key a widget repository loads one widget's cached data by (see createWidgetRef).
 */
interface SatisfactionWidgetKey

typealias WidgetParameter = SatisfactionWidgetKey

package com.quanefen.sight.widget

class SatisfactionWidgetProvider : WidgetUpdateReceiver()

package com.quanefen.sight.widget

class TomestoneWidgetProvider : WidgetUpdateReceiver()

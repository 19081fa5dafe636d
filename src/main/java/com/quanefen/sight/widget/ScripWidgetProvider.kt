package com.quanefen.sight.widget

class ScripWidgetProvider : WidgetUpdateReceiver()

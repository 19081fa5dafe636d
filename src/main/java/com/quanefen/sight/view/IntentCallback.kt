/*
 * Gives BaseDrawerActivity's nested IntentCallback a shorter name usable throughout this package.
 */
package com.quanefen.sight.view

typealias IntentCallback = BaseDrawerActivity.IntentCallback

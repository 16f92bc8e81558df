/*
 * Base ViewModel that lets screens start loading an ad slot by its name; a name that matches no
 * slot does nothing.
 */
package com.peltatec.keepclean.bestnew.base

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.peltatec.keepclean.bestnew.application.App

open class BaseViewModel : ViewModel() {
    /** Starts loading the app's ad slot of that name, unless it holds an ad or is loading. */
    fun loadAd(activity: Activity, slotName: String) {
        App.slot(slotName)?.load(activity)
    }
}

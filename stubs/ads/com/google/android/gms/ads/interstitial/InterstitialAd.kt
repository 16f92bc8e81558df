/*
 * Stand-in for the ad network's full-screen ad (no package served here has it). No ad network is
 * reachable, so it fills no request: every load ends with no ad.
 */
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context

class InterstitialAd {

    /**
     * Shows nothing here, unlike the real ad, which opens full screen.
     */
    fun show(activity: Activity) {}

    companion object {
        /** Asks for an ad of the unit and hands the answer on: here always none. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, onLoaded: (InterstitialAd?) -> Unit) {
            onLoaded(null)
        }
    }
}

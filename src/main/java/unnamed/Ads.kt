package unnamed

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** What a screen hears of one ad show, step by step. */
interface RequestCallback {
    fun onStart()
    fun onSuccess()
    fun onError()
    fun onCancel()
    fun onComplete()
}

/** Keeps the callback of one show and hands it on. */
class AdCallbackHolder {
    var callback: RequestCallback? = null
        private set

    fun setCallback(callback: RequestCallback): RequestCallback {
        this.callback = callback
        return callback
    }
}

/** One ad placement: the ad it holds once loaded, and the load under way. */
class AdSlot(val name: String) {
    var ad: Any? = null
    var loadJob: Job? = null

    fun isLoaded(): Boolean = ad != null

    fun load(context: Context) {
        if (isLoaded() || loadJob?.isActive == true) return
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            ad = suspendCoroutine { done -> InterstitialAd.load(context, name) { done.resume(it) } }
            AppLogger.logAdmob("$name: " + if (ad == null) "no fill" else "loaded")
        }
    }
}

object AdController {
    /** Shows the slot's ad full screen. */
    fun showAd(activity: Activity, lifecycle: Lifecycle, adSlot: AdSlot, requestCallback: RequestCallback) {
        show(activity, lifecycle, adSlot, requestCallback)
    }

    /** Shows the slot's ad for the frame; the ad network here only has full-screen ads. */
    fun showAdInFrame(activity: ComponentActivity, adSlot: AdSlot, frame: FrameLayout, requestCallback: RequestCallback) {
        show(activity, activity.lifecycle, adSlot, requestCallback)
    }

    /** A screen no longer resumed cancels, an empty slot is an error, else the ad is used up. */
    private fun show(activity: Activity, lifecycle: Lifecycle, slot: AdSlot, callback: RequestCallback) {
        val ad = slot.ad
        when {
            !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> callback.onCancel()
            ad !is InterstitialAd -> {
                AppLogger.logAdmob("${slot.name}: nothing to show")
                callback.onError()
            }
            else -> {
                slot.ad = null
                callback.onStart()
                ad.show(activity)
                callback.onSuccess()
                callback.onComplete()
            }
        }
    }
}

package unnamed

import android.os.Build
import android.util.Log
import java.util.Locale

/**
 * Stand-in for the analytics service (no project configuration can be had here): every event is
 * written to the log under the tag "KeepAnalytics", as "name" or "name {key=value, ...}".
 */
object KeepAnalytics {
    const val TAG = "KeepAnalytics"

    fun launchBatchEvents(events: List<AnalyticsEvent>) {
        events.forEach { logMapEvent(it.name, it.params) }
    }

    fun logMapEvent(name: String, params: Map<String, String> = emptyMap()) {
        Log.i(TAG, if (params.isEmpty()) name else "$name $params")
    }

    /** The user properties the service keeps per install. */
    fun launchUserInfo() {
        logMapEvent(
            "user_info",
            mapOf("model" to Build.MODEL, "sdk" to "${Build.VERSION.SDK_INT}", "locale" to Locale.getDefault().toString())
        )
    }
}

data class AnalyticsEvent(val name: String, val params: MutableMap<String, String> = mutableMapOf())

/** Debug trails of the analytics and ad services, written to the log. */
object AppLogger {
    fun logFirebase(msg: String) {
        Log.d("Firebase", msg)
    }

    fun logAdmob(msg: String) {
        Log.d("Admob", msg)
    }
}

/*
 * Holds the helpers the tests share. TestApp installs a synchronous test WorkManager before App
 * starts. idle and waitFor move the main looper's clock forward while background work runs. launch
 * puts params into the "require" extra that params reads back, and open turns an intent into a
 * set-up activity. nextPage waits for the next start, events reads analytics from the log, and
 * rows lays a RecyclerView out so its children exist.
 */
package com.peltatec.keepclean.bestnew

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.peltatec.keepclean.bestnew.application.App
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.KeepAnalytics
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

/** The app as the tests run it: WorkManager's test instance is in place before App enqueues its worker. */
class TestApp : App() {
    override fun onCreate() {
        // SynchronousExecutor runs work on the calling thread, so the test driver's calls finish
        // the work before returning.
        WorkManagerTestInitHelper.initializeTestWorkManager(this, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        super.onCreate()
    }
}

/**
 * Reads App.instance, so it is only valid once the test's application has been created.
 */
val app: App get() = App.instance

/** Lets ms of main-thread time pass. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lets time pass, on the main thread and off it, until cond holds. */
fun waitFor(cond: () -> Boolean) {
    // Runs up to 400 rounds of 50 ms looper time plus a 5 ms real sleep, which is 20 s of looper
    // time before failing. The condition is checked only after idling, so even a true condition
    // costs one round.
    repeat(400) {
        idle(50)
        if (cond()) return
        Thread.sleep(5)
    }
    throw AssertionError("waited in vain")
}

/** The page that activity starts next, waiting for it. */
fun nextPage(activity: Activity): Intent {
    var intent: Intent? = null
    // nextStartedActivity removes the intent it returns, so the intent is kept here and each call
    // yields the next start not yet seen.
    waitFor { intent = shadowOf(activity).nextStartedActivity; intent != null }
    return intent!!
}

/**
 * Fails if the intent carries no "require" map.
 */
fun params(intent: Intent): Map<*, *> = intent.getSerializableExtra("require") as Map<*, *>

/**
 * Copies params into a HashMap so it can go in as a Serializable extra.
 */
inline fun <reified T : Activity> launch(params: Map<String, Any?> = emptyMap()): T =
    open(Intent(app, T::class.java).putExtra("require", HashMap(params)))

@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/**
 * Analytics counts only if the app logs under KeepAnalytics.TAG, which ShadowLog records for the
 * test.
 */
fun events(): List<String> = ShadowLog.getLogsForTag(KeepAnalytics.TAG).map { it.msg }

/** A file of that size (sparse) under shared storage. */
fun storageFile(path: String, size: Long): File = File(Environment.getExternalStorageDirectory(), path).apply {
    // setLength gives the file its size without writing any data.
    parentFile!!.mkdirs()
    RandomAccessFile(this, "rw").use { it.setLength(size) }
}

/** The list's rows, laid out. */
fun RecyclerView.rows(): List<View> {
    // Measuring and laying out at 1080 by 4000 px makes the RecyclerView create its rows. Only
    // rows that fit in that height are returned.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { getChildAt(it) }
}

/*
 * Stand-in host for the app: Robolectric plays the phone. `mvn test -Dtest=StartApp` starts the
 * trends feed stand-in, points the app's feed setting at it, launches the activity that the
 * manifest's launcher intent names and prints what the home screen shows.
 */
package host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.peltatec.keepclean.bestnew.viewmodel.NewsViewModel
import feed.FeedServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = com.peltatec.keepclean.bestnew.application.App::class)
class StartApp {
    @Test
    fun start() {
        FeedServer(File("stubs/feed/trends.xml").readText()).use { serve(it.url) }
    }

    private fun serve(feedUrl: String) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        app.getSharedPreferences("settings", 0).edit().putString(NewsViewModel.FEED_SETTING, feedUrl).commit()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val page = Class.forName(launch.component!!.className) as Class<Activity>
        val home = Robolectric.buildActivity(page, launch).setup().get()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        println("== ${app.getString(app.applicationInfo.labelRes)}: ${page.simpleName} ==")
        printTexts(home.window.decorView)
        shadowOf(home).nextStartedActivity?.let { println("== then opens ${it.component?.shortClassName} ==") }
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}

/*
 * Tests ResultActivity, which is driven by the "require" map. The tests cover the title shown, the
 * tiles for the other features and the tile that opens the next feature. They also cover the
 * two-minute interstitial throttle kept in AdConfigStore.lastResultShowTime and the single report
 * of a failed completion ad. Analytics events are counted from the log through events(). A last
 * test checks how page names map to letter and number codes.
 */
package com.peltatec.keepclean.bestnew

import android.widget.TextView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.page.activity.LpveirlActivity
import com.peltatec.keepclean.bestnew.page.activity.ResultActivity
import com.peltatec.keepclean.bestnew.page.activity.toPageCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdConfigStore
import unnamed.SourceCodeMapper

@RunWith(RobolectricTestRunner::class)
class ResultTest {
    @Test
    fun showsTheTitleAndTheOtherFeaturesAndOpensOne() {
        val page = launch<ResultActivity>(mapOf("url" to "bst", "title" to "Successfully!"))
        assertEquals("Successfully!", page.binding.tvContent.text.toString())
        // Opening the result with url "bst" stamps lastUseBst.
        assertTrue(AdConfigStore.lastUseBst > 0)
        val tiles = page.binding.recyclerView.rows()
        val titles = tiles.map { it.findViewById<TextView>(R.id.titleText)!!.text.toString() }
        // With url "bst" the grid has nine tiles and none titled "Phone boost".
        assertEquals(9, titles.size)
        assertFalse("Phone boost" in titles)
        // "Battery saver" routes to LpveirlActivity with url "bter", and the result page finishes
        // as it goes.
        tiles[titles.indexOf("Battery saver")].performClick()
        val next = nextPage(page)
        assertEquals(LpveirlActivity::class.java.name, next.component!!.className)
        assertEquals("bter", params(next)["url"])
        assertTrue(page.isFinishing)
    }

    @Test
    fun theInterstitialShowsAtMostOnceInTwoMinutes() {
        try {
            // App.completeAd is static and outlives this test, so the finally block clears it.
            App.completeAd.ad = InterstitialAd()
            launch<ResultActivity>(mapOf("url" to "cpu"))
            assertTrue(AdConfigStore.lastResultShowTime > 0)
            launch<ResultActivity>(mapOf("url" to "cpu"))
            // The second launch, inside the window, adds no second event.
            assertEquals(1, events().count { it == "real_all_3 {keep=3}" })
            // Moving the stamp back 120000 ms, two minutes, lets the third launch show the ad
            // again, so the count reaches 2.
            AdConfigStore.lastResultShowTime -= 120_000
            launch<ResultActivity>(mapOf("url" to "cpu"))
            assertEquals(2, events().count { it == "real_all_3 {keep=3}" })
        } finally {
            App.completeAd.ad = null
        }
    }

    @Test
    fun completionAdErrorIsReportedOnceAndNotRetried() {
        // The intent is built by hand to keep the controller that pause and resume need.
        val intent = android.content.Intent(app, ResultActivity::class.java).putExtra("require", hashMapOf("url" to "whatsapp"))
        val page = org.robolectric.Robolectric.buildActivity(ResultActivity::class.java, intent).setup()
        // The ad stub never fills a request, so the completion ad fails and "real_end_w" is
        // logged.
        waitFor { "real_end_w {keep=7}" in events() }
        // A pause and resume, then 400 ms of real time and 100 ms of looper time, give any retry a
        // chance. The event still counts once.
        page.pause().resume()
        Thread.sleep(400)
        idle(100)
        assertEquals(1, events().count { it.startsWith("real_end_w") })
    }

    @Test
    fun pagesMapToTheirLetterAndNumber() {
        assertEquals(listOf("a", "b", "c", "d", "e", "f", "g", "h", "i", "j"),
            listOf("clean", "bst", "bter", "largeClean", "notify", "cpu", "whatsapp", "facebook", "tiktok", "web").map { it.toPageCode() })
        // "file", "largeScan" and "news" map to 1, 4 and 10. The string "null" maps to 0 here but
        // stays "null" under toPageCode.
        assertEquals(listOf("1", "4", "10", "0"), listOf("file", "largeScan", "news", "null").map(SourceCodeMapper::mapSourceToCode))
        assertEquals("null", "null".toPageCode())
    }
}

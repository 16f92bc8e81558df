/*
 * Tests the news flow under Robolectric, with a local feed server as the source. The server's
 * address is written into the "settings" preferences before any page opens, so the trends page
 * fetches from it. A tap on a trend opens the news list with the trend's params, and a tap on an
 * article opens the web page. That page's back key walks the WebView history before closing. Other
 * tests cover the target user's tap with a click ad and a feed that cannot be read.
 */
package com.peltatec.keepclean.bestnew

import android.view.KeyEvent
import android.widget.TextView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.page.activity.NewListActivity
import com.peltatec.keepclean.bestnew.page.activity.NewTopActivity
import com.peltatec.keepclean.bestnew.page.activity.NewsWebActivity
import com.peltatec.keepclean.bestnew.viewmodel.NewsViewModel
import feed.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdConfigStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewsTest {
    /**
     * Uses commit, which writes synchronously, so the URL is stored before the next launch reads
     * it.
     */
    private fun feedAt(url: String) =
        app.getSharedPreferences("settings", 0).edit().putString(NewsViewModel.FEED_SETTING, url).commit()

    /**
     * Calls onKeyDown directly with a BACK key-down, the key the page acts on.
     */
    private fun back(web: NewsWebActivity) = web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun aTrendOpensItsNewsAndAnArticleItsPage() = FeedServer(File("stubs/feed/trends.xml").readText()).use { server ->
        feedAt(server.url)
        val top = launch<NewTopActivity>()
        // The list fills only after the feed is fetched and parsed, so the test waits for the
        // feed's two trends to appear.
        waitFor { top.binding.recyclerView.adapter?.itemCount == 2 }
        val trends = top.binding.recyclerView.rows()
        assertEquals("solar eclipse", trends[0].findViewById<TextView>(R.id.titleText)!!.text.toString())
        trends[0].performClick()
        val listIntent = nextPage(top)
        // The first trend gives id 0, together with its picture address and the url "news" that
        // routes to the list.
        assertEquals(mapOf("url" to "news", "id" to 0, "picture" to "http://localhost/pictures/eclipse.jpg"), params(listIntent))
        val list = open<NewListActivity>(listIntent)
        waitFor { list.binding.recyclerView.adapter?.itemCount == 2 }
        list.binding.recyclerView.rows()[1].performClick()
        val web = open<NewsWebActivity>(nextPage(list))
        val page = shadowOf(web.binding.webView)
        assertEquals("http://localhost/news/eclipse-glasses", page.lastLoadedUrl)
        // Two history entries let the first back go back inside the WebView. With one entry left,
        // the second back closes the page.
        page.pushEntryToHistory(page.lastLoadedUrl)
        page.pushEntryToHistory("http://localhost/news/more")
        back(web)
        assertEquals(1, page.goBackInvocations)
        assertFalse(web.isFinishing)
        back(web)
        assertTrue(web.isFinishing)
    }

    @Test
    fun aTargetUsersTrendTapShowsTheClickAdAndOpensTheNewsOnce() = FeedServer(File("stubs/feed/trends.xml").readText()).use { server ->
        feedAt(server.url)
        AdConfigStore.isTargetUser = true
        // The test sets an ad object so the tap has an ad to use, then expects the tap to use it
        // up.
        App.clickAd.ad = InterstitialAd()
        val top = launch<NewTopActivity>()
        waitFor { top.binding.recyclerView.adapter?.itemCount == 2 }
        top.binding.recyclerView.rows()[0].performClick()
        assertEquals(NewListActivity::class.java.name, nextPage(top).component!!.className)
        assertFalse(App.clickAd.isLoaded())
        // nextPage has already taken the list intent, so an empty queue means the news page was
        // started only once.
        assertNull(shadowOf(top).nextStartedActivity)
    }

    @Test
    fun anUnreadableFeedListsNoTrends() {
        // Port 1 is taken as unreachable, so the fetch fails.
        feedAt("http://localhost:1/trending/rss")
        val top = launch<NewTopActivity>()
        // The wait is for the adapter, not for a count, because zero items cannot be told apart
        // from a list that has not loaded. The test relies on the adapter being set once loading
        // ends.
        waitFor { top.binding.recyclerView.adapter != null }
        assertEquals(0, top.binding.recyclerView.adapter!!.itemCount)
    }
}

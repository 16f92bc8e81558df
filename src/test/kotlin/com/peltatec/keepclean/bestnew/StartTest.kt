/*
 * Tests how the app starts, with activities run in Robolectric. The launcher intent opens the
 * home, whose tiles follow PageRouter.features. A missing all-files access makes the home ask for
 * it first. The guide's clean runs a scan, the home and a guided clean, and ends at a first-time
 * result. The guide's skip closes it, and a target user's clean tap waits for the guide ad.
 * First-start and target-user flags are static AdConfigStore fields that each test sets itself.
 */
package com.peltatec.keepclean.bestnew

import android.app.AppOpsManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.page.activity.CleanActivity
import com.peltatec.keepclean.bestnew.page.activity.GuideActivity
import com.peltatec.keepclean.bestnew.page.activity.LargeScanActivity
import com.peltatec.keepclean.bestnew.page.activity.MainActivity
import com.peltatec.keepclean.bestnew.page.activity.PageRouter
import com.peltatec.keepclean.bestnew.page.activity.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdConfigStore
import unnamed.CacheScanner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Pulls every queued start until none is left and keeps only class names, so it also empties
     * the queue.
     */
    private fun startedPages(activity: android.app.Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun launcherOpensTheHomeWhoseTilesOpenEachFeature() {
        // With firstStart false the home skips the guide. The guide test below leaves it unset and
        // sees GuideActivity started.
        AdConfigStore.firstStart = false
        // Opening through the manifest's launcher intent checks that the launcher entry is
        // MainActivity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = open<MainActivity>(launch)
        val tiles = home.binding.recyclerView.rows()
        // Some titles end in " •". That suffix is stripped so the tiles match PageRouter.features
        // in order.
        val titles = tiles.map { it.findViewById<TextView>(R.id.titleText)!!.text.toString().removeSuffix(" •") }
        assertEquals(PageRouter.features.map { it["title"] }, titles)
        // Clears starts made while the home opened, so nextPage returns the tile's page.
        shadowOf(home).clearNextStartedActivities()
        tiles[titles.indexOf("Large files")].performClick()
        val page = nextPage(home)
        assertEquals(LargeScanActivity::class.java.name, page.component!!.className)
        assertEquals("largeScan", params(page)["url"])
    }

    @Test
    fun homeAsksForStorageAccessWhenItIsMissing() {
        AdConfigStore.firstStart = false
        // MODE_IGNORED denies all-files access, so the home's first start is the settings request.
        app.getSystemService(AppOpsManager::class.java)!!.setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED
        )
        val home = launch<MainActivity>()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, nextPage(home).action)
    }

    @Test
    fun guideCleanRunsTheGuidedCleanToAFirstTimeResult() {
        // totalSize is reset to -1 so the wait below ends only after a fresh scan counts the
        // 4096-byte file.
        CacheScanner.totalSize = -1
        storageFile("Download/old.apk", 4096)
        val home = launch<MainActivity>()
        assertTrue(GuideActivity::class.java.name in startedPages(home))
        waitFor { CacheScanner.totalSize >= 4096L }
        val size = CacheScanner.totalSize
        val guide = launch<GuideActivity>()
        // Opening the guide clears firstStart.
        assertFalse(AdConfigStore.firstStart)
        guide.binding.iconClean.performClick()
        val main = open<MainActivity>(nextPage(guide))
        // The home may start other pages first, so the search skips ahead to CleanActivity. Its
        // params carry guide true and the scanned size.
        val cleanIntent = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == CleanActivity::class.java.name }
        assertEquals(mapOf("url" to "clean", "guide" to true, "size" to size), params(cleanIntent))
        val clean = open<CleanActivity>(cleanIntent)
        // On the guided clean the back icon is hidden. The result it leads to is a first-time one
        // and logs "firsttime_e".
        assertEquals(View.INVISIBLE, clean.binding.backIcon.visibility)
        val result = open<ResultActivity>(nextPage(clean))
        assertTrue(result.firstTime)
        assertTrue("firsttime_e" in events())
    }

    @Test
    fun skipClosesTheGuide() {
        val guide = launch<GuideActivity>()
        guide.binding.iconSkip.performClick()
        assertTrue(guide.isFinishing)
        assertNull(shadowOf(guide).nextStartedActivity)
    }

    @Test
    fun targetUserCleanTapOpensNothingWithNoAdAndTheHomeOnceAfterTheAd() {
        AdConfigStore.isTargetUser = true
        val guide = launch<GuideActivity>()
        guide.binding.iconClean.performClick()
        // With no ad, the tap only logs the two events and starts nothing.
        idle(100)
        assertTrue(events().containsAll(listOf("real_firsttime_w {keep=a}", "real_all_4 {keep=2}")))
        assertNull(shadowOf(guide).nextStartedActivity)
        App.guideAd.ad = InterstitialAd()
        // Once an ad is set, the same tap starts MainActivity exactly once and finishes the guide.
        guide.binding.iconClean.performClick()
        assertEquals(listOf(MainActivity::class.java.name), startedPages(guide))
        assertTrue(guide.isFinishing)
    }
}

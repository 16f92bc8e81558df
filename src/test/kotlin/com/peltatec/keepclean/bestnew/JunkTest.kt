package com.peltatec.keepclean.bestnew

import android.app.AppOpsManager
import android.net.Uri
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.peltatec.keepclean.bestnew.page.activity.FileActivity
import com.peltatec.keepclean.bestnew.page.activity.LargeFileActivity
import com.peltatec.keepclean.bestnew.page.activity.LargeScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AdConfigStore
import unnamed.DeviceUtils
import unnamed.FileEntry

@RunWith(RobolectricTestRunner::class)
class JunkTest {
    private fun childBox(list: RecyclerView, row: Int, child: Int): CheckBox =
        list.rows()[row].findViewById<android.widget.LinearLayout>(R.id.childContainer)!!.getChildAt(child).findViewById(R.id.checkBox)!!

    /** Follows the clean page to its result page, which it opens once the files are gone. */
    private fun cleanedToResult(clean: android.app.Activity, vararg files: java.io.File) {
        val result = nextPage(clean)
        files.forEach { assertFalse(it.path, it.exists()) }
        assertEquals("Already cleaned up now!", params(result)["title"])
    }

    @Test
    fun junkIsListedTickedCleanedAndTheResultOpens() {
        val tmp = storageFile("Android/data/com.example/cache/a.tmp", 3072)
        val apk = storageFile("Download/old.apk", 5120)
        val page = launch<FileActivity>()
        waitFor { page.scans.any { it.category == "apk" } }
        assertEquals("Select 2 files,total  8.0 KB", page.binding.cleanSizeText.text.toString())
        childBox(page.binding.recyclerView, 0, 0).performClick()
        assertTrue(page.binding.cleanSizeText.text.startsWith("Select 1 files"))
        childBox(page.binding.recyclerView, 0, 0).performClick()
        assertEquals("Select 2 files,total  8.0 KB", page.binding.cleanSizeText.text.toString())
        page.binding.cleanIcon.performClick()
        val clean = open<android.app.Activity>(nextPage(page))
        cleanedToResult(clean, tmp, apk)
    }

    @Test
    fun largeFilesAreScannedListedTickedAndDeleted() {
        val big = storageFile("Movies/trip.mp4", 11L * 1024 * 1024)
        val small = storageFile("Movies/clip.mp4", 1024)
        val scan = launch<LargeScanActivity>()
        val listIntent = nextPage(scan)
        assertEquals(LargeFileActivity::class.java.name, listIntent.component!!.className)
        val page = open<LargeFileActivity>(listIntent)
        waitFor { page.scanResults.isNotEmpty() }
        assertEquals(listOf("Videos"), page.scanResults.map { it.category })
        assertEquals(listOf("trip.mp4"), page.scanResults[0].children.map { it.category })
        childBox(page.binding.recyclerView, 0, 0).performClick()
        assertEquals("Clean  11.0 MB", page.binding.cleanSizeText.text.toString())
        page.binding.cleanIcon.performClick()
        val clean = open<android.app.Activity>(nextPage(page))
        assertEquals("largeClean", clean.intent.let(::params)["url"])
        cleanedToResult(clean, big)
        assertTrue(small.exists())
    }

    @Test
    fun aTickedLargeEntryWithoutFilesGoesToTheCleanWithItsPathAndSize() {
        val lone = storageFile("Movies/lone.mkv", 2048)
        val page = launch<LargeFileActivity>()
        waitFor { page.binding.recyclerView.adapter != null }
        page.scanResults = mutableListOf(FileEntry("lone.mkv", 2048, mutableListOf(Uri.fromFile(lone))))
        page.binding.cleanIcon.performClick()
        val clean = params(nextPage(page))
        assertEquals(listOf(lone.path), clean["files"])
        assertEquals(2048L, clean["size"])
    }

    @Test
    fun summaryCountsTickedFilesAndAddsTickedEntriesWithoutFiles() {
        val page = launch<FileActivity>()
        val file = FileEntry("a.log", 2048)
        val log = FileEntry("log", 2048, children = mutableListOf(file, FileEntry("b.log", 1024, isSelected = false)))
        page.updateSummary(listOf(log, FileEntry("memory", 1024)))
        assertEquals("Select 1 files,total  3.0 KB", page.binding.cleanSizeText.text.toString())
    }

    @Test
    fun tickedMemoryIsCleanedAndStampedWhileAnEmptySelectionNeedsPermission() {
        val page = launch<FileActivity>()
        val logs = mutableListOf(FileEntry("a.log", 2048), FileEntry("b.log", 1024))
        page.cleanSelected(listOf(FileEntry("log", 3072, children = logs, isCleanable = true), FileEntry("memory", 4096)))
        assertTrue(AdConfigStore.cleanMemoryTime > 0)
        assertEquals(page.totalSize - 7168, AdConfigStore.mainMemorySize)
        assertEquals(7168L, params(nextPage(page))["size"])

        val appOps = app.getSystemService(AppOpsManager::class.java)!!
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        val empty = launch<FileActivity>()
        empty.cleanSelected(listOf(FileEntry("log", 0, isSelected = false)))
        assertEquals("Please select at least one file.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(empty).nextStartedActivity)

        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        empty.cleanSelected(listOf(FileEntry("log", 0, isSelected = false)))
        assertEquals("clean", params(nextPage(empty))["url"])
    }

    @Test
    fun formatSizeEndsInATwoLetterUnit() {
        assertEquals("0.0KB", DeviceUtils.formatSize(0))
        assertEquals("1.5 KB", DeviceUtils.formatSize(1536, " "))
        assertEquals("2.0\nMB", DeviceUtils.formatSize(2L * 1024 * 1024, "\n"))
        assertEquals("3.0GB", DeviceUtils.formatSize(3L shl 30))
        assertEquals("2048.0TB", DeviceUtils.formatSize(2048L shl 40))
    }
}

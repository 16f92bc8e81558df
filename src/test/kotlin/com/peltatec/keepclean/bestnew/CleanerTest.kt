package com.peltatec.keepclean.bestnew

import com.airbnb.lottie.LottieTask
import com.peltatec.keepclean.bestnew.page.activity.FacebookActivity
import com.peltatec.keepclean.bestnew.page.activity.LdqdxeeActivity
import com.peltatec.keepclean.bestnew.page.activity.LpveirlActivity
import com.peltatec.keepclean.bestnew.page.activity.QuickActivity
import com.peltatec.keepclean.bestnew.page.activity.ResultActivity
import com.peltatec.keepclean.bestnew.page.activity.TiktokActivity
import com.peltatec.keepclean.bestnew.page.activity.WhatsappActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class CleanerTest {
    @Test
    fun appDataCleanersScanDeleteAndEndOnTheResultPage() {
        listOf(
            WhatsappActivity::class.java to "com.whatsapp",
            TiktokActivity::class.java to "com.zhiliaoapp.musically",
            FacebookActivity::class.java to "com.facebook.katana",
        ).forEach { (page, pkg) ->
            val files = listOf(storageFile("Android/media/$pkg/Media/a.jpg", 2048), storageFile("Android/data/$pkg/cache/b", 10))
            val screen = Robolectric.buildActivity(page).setup().get()
            val result = nextPage(screen)
            files.forEach { assertFalse(it.path, it.exists()) }
            assertEquals(ResultActivity::class.java.name, result.component!!.className)
            assertEquals("Already cleaned up now!", params(result)["title"])
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun boostAndQuickEndOnTheResultPageWithTheirTitle() {
        listOf(LdqdxeeActivity::class.java, QuickActivity::class.java).forEach {
            val screen = Robolectric.buildActivity(it).setup().get()
            assertEquals("Successfully!", params(nextPage(screen))["title"])
        }
    }

    @Test
    fun batteryStagesSwitchTheAnimationThenEnd() {
        LottieTask.EXECUTOR = Executor { it.run() }
        val screen = launch<LpveirlActivity>(mapOf("url" to "bter"))
        assertEquals("Start to optimize…", screen.binding.tvContent.text.toString())
        val start = screen.binding.lottie.composition!!
        idle(2000)
        assertEquals("Optimizing now...", screen.binding.tvContent.text.toString())
        assertNotSame(start, screen.binding.lottie.composition!!)
        assertEquals("Completed, already improved battery life.", params(nextPage(screen))["title"])
        assertFalse("bter" in com.peltatec.keepclean.bestnew.application.App.scanTags)
    }

    @Test
    fun backBeforeTheEndLeavesWithNoResultPage() {
        val screen = launch<QuickActivity>()
        screen.binding.iconBack.performClick()
        assertTrue(screen.isFinishing)
        idle(10_000)
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}

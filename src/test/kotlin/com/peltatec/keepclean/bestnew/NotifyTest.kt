/*
 * Tests the notification cleaner. NotifyListenerService takes notifications from apps not listed
 * in the comma-wrapped string in AdConfigStore, stores them in the Box table and removes them from
 * the active list. InBoxActivity and NotifyActivity read that table, and NotifyActivity's switch
 * rewrites the string. TimeWorker runs through WorkManager's test driver, and each run enqueues
 * its successor. State is shared through static AdConfigStore fields, DatabaseHolder's DAO and the
 * test WorkManager that TestApp installs.
 */
package com.peltatec.keepclean.bestnew

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.CheckBox
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.peltatec.keepclean.bestnew.model.NotifyListenerService
import com.peltatec.keepclean.bestnew.model.TimeWorker
import com.peltatec.keepclean.bestnew.page.activity.InBoxActivity
import com.peltatec.keepclean.bestnew.page.activity.NotifyActivity
import com.peltatec.keepclean.bestnew.page.dialog.NotifyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNotificationListenerService
import unnamed.AdConfigStore
import unnamed.Box
import unnamed.DatabaseHolder
import unnamed.DeviceUtils
import unnamed.NotificationPrompter

@RunWith(RobolectricTestRunner::class)
class NotifyTest {
    /**
     * A getter, so each use asks the shared database holder again.
     */
    private val dao get() = DatabaseHolder.getInstance().boxDao()

    /**
     * Only the package and the title vary, so the two notifications differ by package and
     * therefore by key.
     */
    private fun posted(pkg: String, title: String) = StatusBarNotification(
        pkg, pkg, 1, null, 0, 0, Notification.Builder(app, "c").setContentTitle(title).build(), Process.myUserHandle(), null, 1L
    )

    /** Runs the worker that is waiting for its minute; returns the id of the one it enqueues. */
    private fun runWaitingWorker(): java.util.UUID {
        // single throws when there is no ENQUEUED TimeWorker or more than one, so each call also
        // proves that exactly one run is queued.
        val waiting = { WorkManager.getInstance(app).getWorkInfosByTag(TimeWorker::class.java.name).get().single { it.state == WorkInfo.State.ENQUEUED }.id }
        val id = waiting()
        // With the synchronous executor the run completes inside this call. The worker's successor
        // then shows up as a new ENQUEUED id, different from the old one.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(id)
        return waiting().also { assertNotEquals(id, it) }
    }

    @Test
    fun aCheckedAppsNotificationMovesToTheInboxWhileAnUncheckedAppsStays() {
        // Only com.unchecked is listed, so com.checked's notification is the one taken.
        AdConfigStore.setNotifyCloseAppString(",com.unchecked,")
        val service = Robolectric.buildService(NotifyListenerService::class.java).create().get()
        service.onListenerConnected()
        listOf(posted("com.checked", "hello"), posted("com.unchecked", "keep me")).forEach {
            // The notification is added to the shadow's active list first, so the service has
            // something to remove. The check after shows only the unchecked app's notification is
            // left.
            Shadow.extract<ShadowNotificationListenerService>(service).addActiveNotification(it)
            service.onNotificationPosted(it)
        }
        assertEquals(listOf("com.unchecked"), service.activeNotifications.map { it.packageName })
        val inbox = launch<InBoxActivity>()
        // A visible dividerGroup is the sign that the inbox has read its rows from the table.
        waitFor { inbox.binding.dividerGroup.visibility == View.VISIBLE }
        assertEquals(listOf("hello"), dao.getAll().map { it.title })
        assertEquals(1, inbox.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun switchingOffSavesEveryAppAndIsReadBack() {
        // Packages are installed b first. The expected string still lists com.a.app before
        // com.b.app.
        listOf("com.b.app", "com.a.app").forEach { pkg ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            })
        }
        val page = launch<NotifyActivity>()
        page.binding.tvSwitch.isChecked = false
        // Switching off writes every installed app, each wrapped in commas, so adjacent entries
        // meet as ",,".
        assertEquals(",com.a.app,,com.b.app,", AdConfigStore.getNotifyCloseAppString())
        // A second launch must read the string back: the switch off and every row's checkbox
        // clear.
        val again = launch<NotifyActivity>()
        assertFalse(again.binding.tvSwitch.isChecked)
        assertTrue(again.binding.recyclerView.rows().none { it.findViewById<CheckBox>(R.id.checkBox)!!.isChecked })
    }

    @Test
    fun settingsGoThroughTheDialogAndAccessShowsTheListWithTheInboxDot() {
        val page = launch<NotifyActivity>()
        // Without listener access the empty view shows.
        waitFor { page.binding.clEmpty.visibility == View.VISIBLE }
        page.binding.iconStartSetting.performClick()
        // The settings icon opens NotifyDialog, and its allow button sends the user to the
        // system's listener settings screen.
        val dialog = open<NotifyDialog>(nextPage(page))
        dialog.binding.allowButton.performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextPage(dialog).action)

        // The row stored here is what makes the list and the red dot appear once access is
        // granted.
        dao.insert(Box(packageName = "com.x", title = "t", content = "c", time = 1))
        // Android reads the enabled_notification_listeners setting to decide listener access, so
        // writing this component into it grants access.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotifyListenerService::class.java).flattenToString())
        val granted = launch<NotifyActivity>()
        waitFor { granted.binding.groupDivider.visibility == View.VISIBLE }
        assertEquals(View.GONE, granted.binding.clEmpty.visibility)
        assertEquals(View.VISIBLE, granted.binding.iconRed.visibility)
    }

    @Test
    fun inboxCleanEmptiesTheTableAndReloadsTheList() {
        dao.insert(Box(packageName = "com.x", title = "t", content = "c", time = 1))
        val inbox = launch<InBoxActivity>()
        waitFor { inbox.binding.dividerGroup.visibility == View.VISIBLE }
        inbox.binding.cleanIcon.performClick()
        // notGroup showing is the sign that clean has finished and the list has reloaded empty.
        waitFor { inbox.binding.notGroup.visibility == View.VISIBLE }
        assertTrue(dao.getAll().isEmpty())
    }

    @Test
    fun theWorkerPromptsAndReschedulesItselfEveryRun() {
        // One stored row gives the count in the title. Two worker runs still leave only one shown
        // notification.
        dao.insert(Box(packageName = "com.x", title = "t", content = "c", time = 1))
        runWaitingWorker()
        runWaitingWorker()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("1 notifications cleaned", shown.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun theAppCheckIsThrottledAndTheBeginEventsAreSentOnce() {
        AdConfigStore.setNotifyCloseAppString(",com.new,")
        // A last check stamped at the current time makes the first run skip the app check.
        AdConfigStore.lastCheckNotify = DeviceUtils.currentTimeMillis()
        runWaitingWorker()
        assertFalse("com.new" in NotificationPrompter.ignoredApps)
        // Moving the stamp 300 back in time is enough for the next run to do the check and add
        // com.new. Across both runs "loading_begin" is logged only once.
        AdConfigStore.lastCheckNotify -= 300
        runWaitingWorker()
        assertTrue("com.new" in NotificationPrompter.ignoredApps)
        assertEquals(1, events().count { it == "loading_begin" })
    }
}

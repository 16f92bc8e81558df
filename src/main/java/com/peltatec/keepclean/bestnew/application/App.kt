/*
 * Keeps the application in a static field, marks the app as starting, and queues a one-time
 * TimeWorker with op "main" on every process start. The companion also holds the ad slots, the
 * current page key and the features still to suggest, which every screen shares.
 */
package com.peltatec.keepclean.bestnew.application

import android.app.Application
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.peltatec.keepclean.bestnew.model.TimeWorker
import unnamed.AdConfigStore
import unnamed.AdSlot

open class App : Application(), Configuration.Provider {

    /**
     * WorkManager reads its configuration here because App implements Configuration.Provider; the
     * default process is named by the package name, so it is the main process.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setDefaultProcessName(packageName).build()

    override fun onCreate() {
        super.onCreate()
        // Set first in onCreate so that code run afterwards can read App.instance; reading it
        // earlier throws, since it is lateinit.
        instance = this
        AdConfigStore.isCurrentBegin = true
        WorkManager.getInstance(this).enqueue(
            OneTimeWorkRequest.Builder(TimeWorker::class.java).setInputData(workDataOf("op" to "main")).build()
        )
    }

    companion object {
        lateinit var instance: App

        /** The screen the user is on, as its page key; cleared by the trends page on return. */
        var userTag = ""

        /** Features still to suggest in this run; a feature's screen takes itself out. */
        val scanTags = mutableSetOf("bst", "bter")

        val completeAd = AdSlot("completeAd")
        val maxIntAd = AdSlot("maxIntAd")
        val maxNatAd = AdSlot("maxNatAd")
        val resultAd = AdSlot("resultAd")
        val splashAd = AdSlot("splashAd")
        val guideAd = AdSlot("guideAd")
        val clickAd = AdSlot("clickAd")
        val backAd = AdSlot("backAd")

        /**
         * Looks a slot up by its name; an unknown name gives null.
         */
        fun slot(name: String): AdSlot? =
            listOf(completeAd, maxIntAd, maxNatAd, resultAd, splashAd, guideAd, clickAd, backAd).firstOrNull { it.name == name }
    }
}

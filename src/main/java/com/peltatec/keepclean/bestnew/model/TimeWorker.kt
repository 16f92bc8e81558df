/*
 * Runs a recurring background job through WorkManager. Each run checks for a notification prompt
 * and refreshes the ignored-apps list when enough time has passed since the timestamp stored in
 * AdConfigStore. While AdConfigStore's begin flag is set, a run also sends launch analytics once.
 * A run whose input "op" is "main" enqueues a delayed copy of itself, so the runs form a chain.
 */
package com.peltatec.keepclean.bestnew.model

import android.content.Context

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

import unnamed.AdConfigStore
import unnamed.AppLogger
import unnamed.DeviceUtils
import unnamed.KeepAnalytics
import unnamed.NotificationPrompter

class TimeWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val op = inputData.getString("op")
        NotificationPrompter.checkAndShowPrompt()
        val currentTimeMillis = DeviceUtils.currentTimeMillis()
        // The check passes once 300 or more has elapsed since the stored time, by
        // DeviceUtils.currentTimeMillis. The stored time is reset to a fresh reading, so the
        // refresh waits another full interval.
        if(currentTimeMillis - AdConfigStore.lastCheckNotify >= 300) {
            AppLogger.logFirebase("check notify and check apps is open")
            AdConfigStore.lastCheckNotify = DeviceUtils.currentTimeMillis()
            NotificationPrompter.updateIgnoredApps()
        }
        if(AdConfigStore.isCurrentBegin) {
            // The flag is cleared before the events are sent, so later runs skip this block even
            // though the flag lives in shared AdConfigStore state.
            AdConfigStore.isCurrentBegin = false
            KeepAnalytics.launchUserInfo()
            KeepAnalytics.logMapEvent("loading_begin")
        }
        // The "main" worker reschedules itself every minute and then cancels its own run
        if("main" == op) {
            WorkManager.getInstance(applicationContext)
                .enqueue(
                    OneTimeWorkRequest.Builder(TimeWorker::class.java)
                        .setInitialDelay(1, TimeUnit.MINUTES)
                        .setInputData(inputData)
                        .build()
                )
            // The follow-up request carries the same input, so its op is "main" and that run
            // enqueues the next.
            WorkManager.getInstance(applicationContext).cancelWorkById(this.id)
        }
        // The run reports success on every path, including when "op" is missing.
        return Result.success()
    }
}

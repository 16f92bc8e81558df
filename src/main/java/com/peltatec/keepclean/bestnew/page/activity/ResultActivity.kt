/*
 * Runs the results screen shown after a feature finishes. It logs analytics, records when the
 * source feature was last used, may show a full-screen interstitial, and fills a two-column grid
 * from `ResultViewModel`. `initView` sets `firstTime` from the `guide` param, and every later
 * event name branches on it. Each `onResume` refreshes ad caches. Until `loaded` turns true,
 * `onResume` also starts a delayed coroutine that waits for the `resultAd` load and then shows a
 * native ad in `adFrame`. `onPause` cancels that coroutine.
 */
package com.peltatec.keepclean.bestnew.page.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.peltatec.keepclean.bestnew.adapter.ResultAdapter
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityResultBinding
import com.peltatec.keepclean.bestnew.viewmodel.ResultViewModel
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConfigStore
import unnamed.AdController
import unnamed.AnalyticsEvent
import unnamed.AdCallbackHolder
import unnamed.DeviceUtils
import unnamed.KeepAnalytics
import unnamed.RequestCallback
import unnamed.ResultItemListener
import unnamed.SourceCodeMapper

class ResultActivity : BaseActivity<ActivityResultBinding>(ActivityResultBinding::inflate) {
    /**
     * Created on first access and scoped to this activity through `ViewModelProvider`, so it
     * outlives configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(ResultViewModel::class.java)
    }
    /**
     * Reassigned on every `resultList` emission by `bindResults`; reading it before the first
     * emission throws `UninitializedPropertyAccessException`.
     */
    lateinit var resultAdapter: ResultAdapter

    /**
     * Holds the delayed native-ad coroutine from `onResume` so `onPause` can cancel it.
     */
    var job: Job? = null
    var firstTime = false
    /**
     * Becomes true only in the native ad's `onError`; after that, `onResume` stops scheduling
     * native-ad attempts.
     */
    var loaded = false

    override fun initView() {
        val eventList = ArrayList<AnalyticsEvent>()
        eventList.add(AnalyticsEvent("real_all_2"))
        // `toBoolean` is true only for "true" in any letter case, so any other value takes the
        // else branch.
        if (params.containsKey("guide") && params["guide"].toString()
                .toBoolean()
        ) {
            firstTime = true
            eventList.add(AnalyticsEvent("firsttime_e"))
            eventList.add(AnalyticsEvent("real_firsttime_q", mutableMapOf("keep" to "a")))
            KeepAnalytics.launchBatchEvents(eventList)
        } else {
            firstTime = false
            // If `url` is absent, `params["url"].toString()` yields the text "null", and that text
            // flows into the event names and codes.
            eventList.add(AnalyticsEvent("end_${params["url"].toString().toPageCode()}"))
            eventList.add(AnalyticsEvent("real_finish_q", mutableMapOf("keep" to SourceCodeMapper.mapSourceToCode(params["url"].toString()))))
            KeepAnalytics.launchBatchEvents(eventList)
            // Only these four sources get a last-use timestamp; any other `url` records nothing.
            when (params["url"].toString()) {
                "bst" -> AdConfigStore.lastUseBst = DeviceUtils.currentTimeMillis()
                "cpu" -> AdConfigStore.lastUseCpu = DeviceUtils.currentTimeMillis()
                "bter" -> AdConfigStore.lastUseBt = DeviceUtils.currentTimeMillis()
                "whatsapp" -> AdConfigStore.lastUseWhatsapp = DeviceUtils.currentTimeMillis()
                else -> {}
            }
        }

        AdConfigStore.currentAdmobPlaceNum += 1
        val now = DeviceUtils.currentTimeMillis()
        // The interstitial is shown at most once every two minutes unless the interval is disabled
        val isAdNotAllow =
            !DeviceUtils.isAdIntervalDisabled() && now - AdConfigStore.lastResultShowTime < 120000
        // The interstitial is skipped when the interval blocks it or when no slot is ready. A
        // loaded `splashAd` counts only if its ad is an `InterstitialAd`.
        if (isAdNotAllow || (!App.completeAd.isLoaded() && !(App.splashAd.isLoaded() && App.splashAd.ad is InterstitialAd) && !App.maxIntAd.isLoaded())) {
            viewModel.loadAd(this, "completeAd")
            viewModel.loadAd(this, "splashAd")
            viewModel.loadAd(this, "maxIntAd")
        } else {
            // The timestamp is stored before `showAd`, so the two-minute window starts at the
            // attempt, whether or not the ad then appears.
            AdConfigStore.lastResultShowTime = now
            KeepAnalytics.logMapEvent("real_all_3", mutableMapOf("keep" to "3"))
            // Preference order is completeAd, then splashAd (when it holds an InterstitialAd), then maxIntAd.
            val adSlot = when {
                App.completeAd.isLoaded() -> {
                    App.completeAd
                }

                App.splashAd.isLoaded() && App.splashAd.ad is InterstitialAd -> {
                    App.splashAd
                }

                else -> {
                    App.maxIntAd
                }
            }
            val holder = AdCallbackHolder()
            val callback = object : RequestCallback {
                override fun onStart() {
                }

                override fun onSuccess() {
                }

                // A show failure only logs events; unlike `onCancel`, it does not refill the
                // interstitial slots.
                override fun onError() {
                    val failEvents = ArrayList<AnalyticsEvent>()
                    if (firstTime) {
                        failEvents.add(AnalyticsEvent("real_firsttime_w", mutableMapOf("keep" to "a")))
                    } else {
                        failEvents.add(AnalyticsEvent("real_finish_w", mutableMapOf("keep" to SourceCodeMapper.mapSourceToCode(params["url"].toString()))))
                    }
                    failEvents.add(AnalyticsEvent("real_all_4", mutableMapOf("keep" to "3")))
                    KeepAnalytics.launchBatchEvents(failEvents)
                }

                override fun onComplete() {
                }

                // Refills all three interstitial slots so a later screen has an ad ready.
                override fun onCancel() {
                    viewModel.loadAd(this@ResultActivity, "completeAd")
                    viewModel.loadAd(this@ResultActivity, "splashAd")
                    viewModel.loadAd(this@ResultActivity, "maxIntAd")
                }
            }
            holder.setCallback(callback)
            AdController.showAd(this, lifecycle, adSlot, callback)
        }
        if (params.containsKey("title")) {
            binding.tvContent.text = params["title"].toString()
        }
        binding.iconBack.setOnClickListener {
            onBackPressed()
        }
        // Each emission rebuilds the grid through `bindResults`.
        viewModel.resultList.observe(this) {
            bindResults(it)
        }
        viewModel.loadResults(params["url"].toString(), this)
    }

    private fun bindResults(list: List<Any>) {
        // A new adapter and `GridLayoutManager` with 2 columns are created per emission, replacing
        // any earlier ones.
        resultAdapter = ResultAdapter(list)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 2)
            adapter = resultAdapter
        }
        resultAdapter.listener = object : ResultItemListener {
            override fun onItemClick(item: Map<String, Any?>) {
                viewModel.openItem(activity, item)
                // Finishing after `openItem` keeps this result screen off the back stack.
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // `super.onBackPressed()` runs first, so the events below are logged while the activity is
        // already finishing; the back icon takes this same path.
        super.onBackPressed()
        val eventList = ArrayList<AnalyticsEvent>()
        if (firstTime) {
            eventList.add(AnalyticsEvent("firsttime_f"))
            eventList.add(AnalyticsEvent("real_firsttime_q", mutableMapOf("keep" to "a")))
        } else {
            val rtCode = params["url"].toString().toPageCode()
            // The page code picks the extra: "a" sends keep=d, "f" to "i" send no params, and
            // every other code sends keep=b.
            when (rtCode) {
                "a" -> {
                    eventList.add(AnalyticsEvent("return_$rtCode", mutableMapOf("keep" to "d")))
                }

                "f", "g", "h", "i" -> {
                    eventList.add(AnalyticsEvent("return_$rtCode", mutableMapOf()))
                }

                else -> {
                    eventList.add(AnalyticsEvent("return_$rtCode", mutableMapOf("keep" to "b")))
                }
            }
            eventList.add(AnalyticsEvent("real_return_q", mutableMapOf("keep" to SourceCodeMapper.mapSourceToCode(params["url"].toString()))))
        }
        KeepAnalytics.launchBatchEvents(eventList)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling only stops the wait; `loaded` stays false, so the next `onResume` schedules a
        // fresh attempt.
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen requests these three slots again.
        viewModel.loadAd(this, "resultAd")
        viewModel.loadAd(this, "maxIntAd")
        viewModel.loadAd(this, "maxNatAd")
        if (!loaded) {
            // This scope is not tied to the lifecycle, and only `job` cancellation stops it. The
            // 200 ms delay and the `join` on any in-flight `resultAd` load give that load a chance
            // to finish before a slot is picked.
            job = CoroutineScope(Dispatchers.IO).launch {
                delay(200)
                App.resultAd.loadJob?.join()
                // If the user left during the wait, the attempt is dropped without logging.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) return@launch
                val eventList = ArrayList<AnalyticsEvent>()
                eventList.add(AnalyticsEvent("real_all_2"))
                if (firstTime) {
                    eventList.add(AnalyticsEvent("real_firsttime_q", mutableMapOf("keep" to "b")))
                } else {
                    eventList.add(AnalyticsEvent("real_end_q", mutableMapOf("keep" to SourceCodeMapper.mapSourceToCode(params["url"].toString()))))
                }
                KeepAnalytics.launchBatchEvents(eventList)
                // `showCompletionAd` touches views, so it must run on the main thread.
                withContext(Dispatchers.Main) {
                    showCompletionAd()
                }
            }
        }
    }

    /**
     * Picks `resultAd` when it is loaded; otherwise it falls back to `maxNatAd` without checking
     * that slot, then asks `AdController` to render into `adFrame`.
     */
    private fun showCompletionAd() {
        AdConfigStore.currentAdmobPlaceNum += 1
        KeepAnalytics.logMapEvent("real_all_3", mutableMapOf("keep" to "5"))
        val adSlot = if (App.resultAd.isLoaded()) {
            App.resultAd
        } else {
            App.maxNatAd
        }
        val holder = AdCallbackHolder()
        val callback = object : RequestCallback {
            override fun onSuccess() {
            }

            override fun onStart() {
                // Clears any previously rendered native ad before the new one is placed.
                binding.adFrame.removeAllViews()
            }

            override fun onError() {
                // Marks the screen as done so later resumes make no further native-ad attempts.
                loaded = true
                val failEvents = ArrayList<AnalyticsEvent>()
                if (firstTime) {
                    failEvents.add(AnalyticsEvent("real_firsttime_w", mutableMapOf("keep" to "b")))
                } else {
                    failEvents.add(AnalyticsEvent("real_end_w", mutableMapOf("keep" to SourceCodeMapper.mapSourceToCode(params["url"].toString()))))
                }
                failEvents.add(AnalyticsEvent("real_all_4", mutableMapOf("keep" to "5")))
                KeepAnalytics.launchBatchEvents(failEvents)
            }

            override fun onComplete() {
            }

            override fun onCancel() {
                // Refills both native slots used by this screen.
                viewModel.loadAd(this@ResultActivity, "resultAd")
                viewModel.loadAd(this@ResultActivity, "maxNatAd")
            }
        }
        holder.setCallback(callback)
        AdController.showAdInFrame(this, adSlot, binding.adFrame, callback)
    }

}

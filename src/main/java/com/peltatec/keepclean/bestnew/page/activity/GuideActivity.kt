/*
 * Runs the first-launch guide: it logs an opening event, clears the first-start flag and offers
 * two buttons. Skip logs analytics, tags the user and closes the guide. Clean logs analytics and
 * bumps the ad placement counter. For target users it shows an ad whose success callback opens
 * MainActivity with a clean request, while other users go to MainActivity directly. Both buttons
 * turn themselves off while handling a tap and back on 3000 ms later, and the system back button
 * is ignored.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.content.Intent
import android.view.View
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityGuideBinding
import java.io.Serializable
import unnamed.AdConfigStore
import unnamed.AdController
import unnamed.AdCallbackHolder
import unnamed.AdSlot
import unnamed.AnalyticsEvent
import unnamed.CacheScanner
import unnamed.KeepAnalytics
import unnamed.RequestCallback

class GuideActivity : BaseActivity<ActivityGuideBinding>(ActivityGuideBinding::inflate) {

    override fun initView() {
        nextStepOnFirst()
        // Cleared as soon as the guide is shown, before either button is pressed.
        AdConfigStore.firstStart = false
        binding.iconSkip.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Blocks repeat taps; the delayed runnable below re-enables the button after 3000
                // ms even though finish() has already been called.
                binding.iconSkip.isClickable = false
                App.userTag = "guide"

                val events = mutableListOf<AnalyticsEvent>()
                events.add(AnalyticsEvent("firsttime_f"))

                events.add(AnalyticsEvent("real_firsttime_q", mutableMapOf("keep" to "a")))
                KeepAnalytics.launchBatchEvents(events)
                 finish()
                binding.iconSkip.postDelayed(object : Runnable{
                    override fun run(){
                        binding.iconSkip.isClickable = true
                    }
                }, 3000)
            }
        })
        binding.iconClean.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                binding.iconClean.isClickable = false
                val events = mutableListOf<AnalyticsEvent>()
                events.add(AnalyticsEvent("firsttime_c"))
                events.add(AnalyticsEvent("real_all_2"))
                events.add(AnalyticsEvent("core_all", mutableMapOf("keep" to "firsttime")))
                events.add(AnalyticsEvent("real_firsttime_q", mutableMapOf("keep" to "a")))
                KeepAnalytics.launchBatchEvents(events)

                // Incremented on every Clean tap, whether or not an ad is then shown.
                AdConfigStore.currentAdmobPlaceNum++
                if (AdConfigStore.isTargetUser){
                    KeepAnalytics.logMapEvent("real_all_3", mutableMapOf("keep" to "2"))
                    // Prefers the guide ad when it has loaded and falls back to maxIntAd
                    // otherwise.
                    val adSlot : AdSlot = if (App.guideAd.isLoaded()){
                        App.guideAd
                    }else{
                        App.maxIntAd
                    }
                    AdController.showAd(this@GuideActivity,
                        lifecycle,
                        adSlot, AdCallbackHolder().setCallback(object :
                            RequestCallback{
                            override fun onSuccess() {
                                openMainPage()
                            }

                            override fun onCancel() {

                            }

                            // onSuccess opens the main page; only onComplete finishes the guide.
                            override fun onStart() {
                            }

                            // An ad error only logs events; nothing in this callback opens the
                            // main page.
                            override fun onError() {
                                val actions = mutableListOf<AnalyticsEvent>()
                                actions.add(AnalyticsEvent("real_firsttime_w", mutableMapOf("keep" to "a")))
                                actions.add(AnalyticsEvent("real_all_4", mutableMapOf("keep" to "2")))
                                KeepAnalytics.launchBatchEvents(actions)
                            }

                            override fun onComplete() {
                                finish()
                            }
                        }))
                }else{
                    // Without an ad, the main page opens at once and this activity is not finished
                    // on this path.
                    openMainPage()
                }
                // Re-enables the button after 3000 ms on both the ad and the non-ad paths.
                binding.iconClean.postDelayed(object : Runnable{
                    override fun run(){
                        binding.iconClean.isClickable = true
                    }
                }, 3000)
            }
        })
    }

    private fun openMainPage(){
        startMainActivity()
    }

    fun startMainActivity(){
        val intent = Intent(context, MainActivity::class.java)
        // MainActivity receives its request as one map under the key require. mutableMapOf yields
        // a LinkedHashMap, which is Serializable, so the cast holds. The size is
        // CacheScanner.totalSize as read at the time of the tap.
        intent.putExtra("require", mutableMapOf("url" to "clean", "guide" to true, "size" to CacheScanner.totalSize) as Serializable)
        startActivity(intent)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // forbid click back button
    }

    fun nextStepOnFirst(){
        KeepAnalytics.logMapEvent("firsttime_b")
    }
}

/*
 * Runs an animated screen tagged "bst". It logs entry events, sets App.userTag, removes "bst" from
 * App.scanTags, starts LottieViewModel and requests three ads by key. It leaves through
 * finishState: on value 3 it logs an event, shows the result titled "Successfully!" when in the
 * foreground, and finishes.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityLdqdxeeBinding
import com.peltatec.keepclean.bestnew.viewmodel.LottieViewModel
import kotlinx.coroutines.cancel
import unnamed.AnalyticsEvent
import unnamed.KeepAnalytics

class LdqdxeeActivity : BaseActivity<ActivityLdqdxeeBinding>(ActivityLdqdxeeBinding::inflate) {

    private val viewModel by lazy { ViewModelProvider(this)[LottieViewModel::class.java] }

    override fun initView() {
        KeepAnalytics.launchBatchEvents(
            arrayListOf(
                AnalyticsEvent(
                    "core_all",
                    mutableMapOf("keep" to params["source"].toString())
                ),
                AnalyticsEvent(
                    "core_b",
                    mutableMapOf("keep" to params["source"].toString())
                )
            )
        )
        App.userTag = "bst"
        App.scanTags.remove("bst")
        viewModel.finishState.observe(this, ::onFinishState)
        binding.iconBack.setOnClickListener(::onBackClick)

        viewModel.start()
        viewModel.loadAd(this, "completeAd")
        viewModel.loadAd(this, "maxIntAd")
        viewModel.loadAd(this, "maxNatAd")
    }

    override fun onBackPressed() {
        KeepAnalytics.launchBatchEvents(
            arrayListOf(
                AnalyticsEvent("return_b", mutableMapOf("keep" to "a")),
                AnalyticsEvent("real_return_q", mutableMapOf("keep" to "2"))
            )
        )
        // Cancels coroutines running in the view model's scope before the activity closes, so none
        // of them keep running after the user leaves.
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
    }

    private fun onFinishState(it: Int?) {
        // Null and any value other than 3 are ignored.
        it?.let {
            if (it == 3) {
                KeepAnalytics.logMapEvent("finish_b")

                // The result is shown only while the activity is resumed, so reaching this point
                // in the background closes the screen without showing anything. finish runs in
                // either case.
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    params["title"] = "Successfully!"
                    viewModel.showResult(this, params)
                }

                finish()
            }
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
}

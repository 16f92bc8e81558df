/*
 * Runs a scan-then-clean screen for cached app data, using LottieViewModel and the shared
 * CacheScanner. On entry it logs events, resets CacheScanner.sizeProgress to zero and starts the
 * scan. Every onResume also launches a scan of the "com.facebook.katana" package data. When
 * isCleaning turns true, the paths of all CacheScanner entries are gathered and passed to
 * cleanFiles. When finishState reaches 3, the result page opens if the activity is still resumed,
 * and the activity then finishes.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.peltatec.keepclean.bestnew.R
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityFacebookBinding
import com.peltatec.keepclean.bestnew.viewmodel.LottieViewModel

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import unnamed.AnalyticsEvent
import unnamed.CacheScanner
import unnamed.DeviceUtils
import unnamed.KeepAnalytics

class FacebookActivity : BaseActivity<ActivityFacebookBinding>(
    ActivityFacebookBinding::inflate
){

    private val viewModel by lazy {
        ViewModelProvider(this)[LottieViewModel::class.java]
    }

    override fun initView() {
        var list = arrayListOf<AnalyticsEvent>()
        list.add(AnalyticsEvent("core_all",mutableMapOf("keep" to "${params["source"]}")))
        list.add(AnalyticsEvent("core_h"))
        KeepAnalytics.launchBatchEvents(list)
        App.userTag = "whatsapp"
        // sizeProgress is shared state, so it is cleared here; otherwise a size left over from an
        // earlier scan could still be shown.
        CacheScanner.sizeProgress.postValue(0L)

        viewModel.finishState.observe(this){
            // Only state 3 ends the screen; every other value is ignored.
            if (it ==3){
                KeepAnalytics.logMapEvent("finish_h")
                if(lifecycle.currentState == Lifecycle.State.RESUMED) {
                    params["title"] = "Already cleaned up now!"
                    viewModel.showResult(this, params)
                }
                finish()
            }
        }

        binding.backIcon.setOnClickListener { onBackPressed() }

        viewModel.titleText().observe(this){
            binding.pathText.text = it
        }

        viewModel.sizeText().observe(this) {
            // Zero and negative sizes leave the label as it was, including the zero posted at
            // entry.
            if (it > 0) {
                val formatSize = DeviceUtils.formatSize(it)
                val spannable = SpannableString(formatSize)
                spannable.setSpan(AbsoluteSizeSpan(18, true), spannable.length - 2, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val color = Color.parseColor("#999999")
                spannable.setSpan(ForegroundColorSpan(color), spannable.length - 2, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannable.setSpan(SuperscriptSpan(), spannable.length - 2, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                binding.sizeText.text = spannable
            }
        }

        viewModel.isCleaning().observe(this){
            if (it == true){
                binding.contentText.setText(getString(R.string.content_cleaning))
                // Each category contributes its own path list, and flatMap joins them into one
                // list for cleaning.
                val list = CacheScanner.entries.flatMap { category -> category.path }
                viewModel.cleanFiles(list)
            }
        }

        viewModel.startScan()

        viewModel.loadAd(this,"completeAd")
        viewModel.loadAd(this,"maxIntAd")
        viewModel.loadAd(this,"maxNatAd")
    }

    override fun onBackPressed() {
        // Unlike the clean screen, back is always allowed here. The events are sent before the
        // scope is cancelled and the activity closes.
        var list = arrayListOf<AnalyticsEvent>()
        list.add(AnalyticsEvent("return_h"))
        list.add(AnalyticsEvent("real_return_q",mutableMapOf("keep" to "8")))
        KeepAnalytics.launchBatchEvents(list)
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just once, so returning to the screen rescans. It runs
        // inside viewModelScope, so a back press cancels it.
        viewModel.viewModelScope.launch {
            CacheScanner.scanPackageData("com.facebook.katana")
        }
    }

}

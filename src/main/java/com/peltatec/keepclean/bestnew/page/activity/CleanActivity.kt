/*
 * Shows a cleaning screen. It reads its options from params, starts a timed scan in CleanViewModel
 * and redraws a size label whenever timeoutProgress changes. When resultData delivers "result",
 * the activity opens the result page only if it is still resumed, then finishes either way. A
 * "guide" param of true hides the back icon and blocks back presses. Otherwise the screen logs its
 * entry events in one batch. Files listed in params are deleted, and three ads are loaded ahead of
 * time.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityCleanBinding
import com.peltatec.keepclean.bestnew.viewmodel.CleanViewModel

import kotlinx.coroutines.cancel

import unnamed.AnalyticsEvent
import unnamed.DeviceUtils
import unnamed.KeepAnalytics

class CleanActivity : BaseActivity<ActivityCleanBinding>(
    ActivityCleanBinding::inflate
){

    private val viewModel by lazy {
        ViewModelProvider(this)[CleanViewModel::class.java]
    }
    /**
     * Set in initView and read by onBackPressed to decide whether leaving is allowed.
     */
    var guideMode = false

    override fun initView() {

        // The containsKey check keeps a missing key out. Kotlin's toBoolean ignores case, so
        // "TRUE" also turns guide mode on.
        if (params.containsKey("guide")&&params["guide"].toString().toBoolean()){
            App.userTag = "guide"
            binding.backIcon.visibility= View.INVISIBLE
            guideMode = true
        }else{
            App.userTag = "clean"
            binding.backIcon.visibility= View.VISIBLE
            guideMode = false

            var list = arrayListOf<AnalyticsEvent>()
            // With no "source" param, the string template writes "null" as the value.
            list.add(AnalyticsEvent("core_all",mutableMapOf("keep" to "${params["source"]}")))
            list.add(AnalyticsEvent("core_a",mutableMapOf("keep" to "${params["source"]}")))
            KeepAnalytics.launchBatchEvents(list)
        }

        binding.backIcon.setOnClickListener { onBackPressed() }

        viewModel.resultData.observe(this){
            if (it.first == "result"){
                // If the screen was left or paused before the scan ended, no result page is
                // opened, but finish still runs.
                if(lifecycle.currentState == Lifecycle.State.RESUMED) {
                    KeepAnalytics.logMapEvent("finish_a")
                    params["title"] = "Already cleaned up now!"
                    viewModel.showResult(context, params)
                }
                finish()
            }
        }

        viewModel.timeoutProgress.observe(this){
            val formatSize = DeviceUtils.formatSize(it)
            val spannable = SpannableString(formatSize)
            // The last two characters of the formatted size get an 18sp size, grey color and
            // superscript. The formatted text therefore needs at least two characters.
            spannable.setSpan(AbsoluteSizeSpan(18, true), spannable.length - 2, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val color = Color.parseColor("#999999")
            spannable.setSpan(ForegroundColorSpan(color), spannable.length - 2, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(SuperscriptSpan(), spannable.length - 2, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.sizeText.text = spannable
        }

        // Without a given size, show a random one between 20 MB and 50 MB
        val size = if (params.containsKey("size")) {
            // A "size" value whose string form is not a whole number makes toLong throw.
            params["size"].toString().toLong()
        } else {
            (20 * 1024 * 1024L..50 * 1024 * 1024L).random()
        }

        viewModel.runTimedScan(size)

        // The non-empty check is on the string form; the cast then expects the value to be a list
        // of path Strings, as the file pages put them.
        if (params.containsKey("files")&&params["files"].toString().isNotEmpty()){
            viewModel.deleteFiles(params["files"] as MutableList<String>)
        }

        viewModel.loadAd(this,"completeAd")
        viewModel.loadAd(this,"maxIntAd")
        viewModel.loadAd(this,"maxNatAd")
    }

    override fun onBackPressed() {
        // In guide mode a back press does nothing at all.
        if (!guideMode){
            // Cancelling the scope stops the view model's running scan and deletion before the
            // activity closes.
            viewModel.viewModelScope.cancel()
            super.onBackPressed()
            var list = arrayListOf<AnalyticsEvent>()
            list.add(AnalyticsEvent("return_a",mutableMapOf()))
            list.add(AnalyticsEvent("real_return_q",mutableMapOf("keep" to "7")))
            KeepAnalytics.launchBatchEvents(list)
        }
    }
}

/*
 * Runs a timed cleaning scan for a given or random size and shows the reported size with a styled
 * unit. The activity leaves once the view model reports a result. initView attaches both
 * observers, starts the scan, deletes any files passed in params and starts loading three ads.
 * onResult opens the result screen only while the activity is resumed, and finishes it either way.
 * Going back cancels the view model's scope before the activity closes.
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

class LargeCleanActivity : BaseActivity<ActivityCleanBinding>(ActivityCleanBinding::inflate) {

    private val viewModel by lazy { ViewModelProvider(this)[CleanViewModel::class.java] }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Only the "result" key acts. The activity finishes even when it is not resumed, and then no
     * result screen is shown.
     */
    private fun onResult(result: Pair<String, Any>) {
        if (result.first == "result") {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                KeepAnalytics.logMapEvent("finish_a")
                // The title is written into params before they are handed to showResult.
                params["title"] = "Already cleaned up now!"
                viewModel.showResult(context, params)
            }
            finish()
        }

    }

    private fun showSize(size: Long) {
        DeviceUtils.formatSize(size).apply {
            SpannableString(this).apply {
                // The last two characters of the formatted size get 18dp, grey and superscript
                // styling. This expects formatSize to return at least two characters.
                setSpan(
                    AbsoluteSizeSpan(18, true),
                    length - 2,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#999999")),
                    length - 2,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    SuperscriptSpan(),
                    length - 2,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }.let {
                binding.sizeText.text = it
            }
        }

    }

    override fun initView() {
        binding.backIcon.visibility = View.VISIBLE
        App.userTag = "clean"
        ArrayList<AnalyticsEvent>().let {
            it.add(AnalyticsEvent("core_all", mutableMapOf("keep" to params["source"].toString())))
            it.add(AnalyticsEvent("core_a", mutableMapOf("keep" to params["source"].toString())))
            KeepAnalytics.launchBatchEvents(it)
        }

        binding.backIcon.setOnClickListener { onBackClick(it) }
        viewModel.resultData.observe(this) { onResult(it) }
        viewModel.timeoutProgress.observe(this) { showSize(it) }
        // With no "size" param, a random byte count between 20 × 1024 × 1024 and 50 × 1024 × 1024
        // is used, so each visit can show a different amount.
        val size = if (params.containsKey("size")) {
            // The param's string form must parse as a Long, or toLong throws.
            params["size"].toString().toLong()
        } else {
            (20971520L..52428800L).random()
        }
        viewModel.runTimedScan(size)

        // The unchecked cast runs only when "files" is present and its string form is not empty.
        if (params.containsKey("files") && params["files"].toString().isNotEmpty()) {
            // The file pages put the selected files as path Strings.
            viewModel.deleteFiles(params["files"] as MutableList<String>)
        }

        viewModel.loadAd(this, "completeAd")
        viewModel.loadAd(this, "maxIntAd")
        // All three ad slots start loading while the scan runs.
        viewModel.loadAd(this, "maxNatAd")

    }

    override fun onBackPressed() {
        // Cancelling viewModelScope stops the coroutines the view model runs in it. Once
        // cancelled, the scope starts no new coroutines.
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
        ArrayList<AnalyticsEvent>().let {
            it.add(AnalyticsEvent("return_a", mutableMapOf()))
            it.add(AnalyticsEvent("real_return_q", mutableMapOf("keep" to "7")))
            KeepAnalytics.launchBatchEvents(it)
        }
    }
}

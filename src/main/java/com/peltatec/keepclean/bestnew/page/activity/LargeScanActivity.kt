/*
 * Runs the large-file scan screen. It logs entry events, starts CleanViewModel.reloadStorage, and
 * shows the view model's status text and animated byte count while the scan runs. When scanDone
 * emits, it opens LargeFileActivity and finishes itself, so going back from the file list skips
 * this screen. Leaving through back cancels the view model's coroutine scope first.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityScanBinding
import com.peltatec.keepclean.bestnew.viewmodel.CleanViewModel
import kotlinx.coroutines.cancel
import unnamed.AnalyticsEvent
import unnamed.DeviceUtils
import unnamed.FileEntry
import unnamed.KeepAnalytics

class LargeScanActivity : BaseActivity<ActivityScanBinding>(ActivityScanBinding::inflate) {

    private val viewModel by lazy { ViewModelProvider(this)[CleanViewModel::class.java] }
    var scanned = false

    override fun initView() {
        KeepAnalytics.launchBatchEvents(
            arrayListOf(
                AnalyticsEvent(
                    "core_all",
                    mutableMapOf("keep" to params["source"].toString())
                ),
                AnalyticsEvent(
                    "core_d",
                    mutableMapOf("keep" to params["source"].toString())
                )
            )
        )
        App.userTag = "largeScan"
        binding.iconBack.setOnClickListener(::onBackClick)
        viewModel.scanDone.observe(this, ::onScanDone)
        viewModel.status.observe(this, ::updateStatusText)
        viewModel.animationProgress.observe(this, ::updateSizeText)

        viewModel.reloadStorage()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the progress animation on every resume, including returns from other screens,
        // not only on first start.
        viewModel.animateFileProgress()
    }

    override fun onBackPressed() {
        KeepAnalytics.launchBatchEvents(
            arrayListOf(
                AnalyticsEvent("return_d", mutableMapOf("keep" to "d")),
                AnalyticsEvent("real_return_q", mutableMapOf("keep" to "1"))
            )
        )
        // Cancelling viewModelScope stops coroutines running in it, and the scope launches nothing
        // new afterwards, so this is done only on the way out.
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
    }

    /**
     * The pair's size and list are ignored. LargeFileActivity gets its data by loading it again
     * through its own view model.
     */
    private fun onScanDone(it: Pair<Long, List<FileEntry>>) {
        startActivity(Intent(context, LargeFileActivity::class.java))
        finish()
    }

    private fun updateStatusText(status: String) {
        binding.tvPath.text = status
    }

    private fun updateSizeText(size: Long) {
        val sizeStr = DeviceUtils.formatSize(size)
        val spannable = SpannableString(sizeStr)
        // 设置 DP
        spannable.setSpan(
            AbsoluteSizeSpan(18, true),
            spannable.length - 2,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")),
            spannable.length - 2,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            SuperscriptSpan(),
            spannable.length - 2,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tvSize.text = spannable
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
}

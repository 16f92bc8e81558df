/*
 * Runs the scan-and-clean screen for one package's cached data. initView logs entry events, resets
 * the shared scan progress, binds the view model's LiveData to the text views, then starts the
 * scan and the ad loads. Each onResume scans the package through CacheScanner. When cleaning
 * starts, every scanned Uri is handed back to the view model, and a finish state of 3 closes the
 * screen.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.SuperscriptSpan
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.peltatec.keepclean.bestnew.R
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityTicktokBinding
import com.peltatec.keepclean.bestnew.viewmodel.LottieViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.CacheScanner
import unnamed.AnalyticsEvent
import unnamed.KeepAnalytics
import unnamed.DeviceUtils

class TiktokActivity : BaseActivity<ActivityTicktokBinding>(ActivityTicktokBinding::inflate) {

    val viewModel: LottieViewModel by lazy {
        ViewModelProvider(this)[LottieViewModel::class.java]
    }


    override fun initView() {
        // params["source"] goes through Any?.toString(), so a missing source is logged as the text
        // "null", not skipped.
        KeepAnalytics.launchBatchEvents(arrayListOf(
            AnalyticsEvent("core_all", mutableMapOf("keep" to params["source"].toString())), //通用顶层打点
            AnalyticsEvent("core_i")
        ))
        App.userTag = "whatsapp"
        // Resets the shared progress before scanning starts; postValue hands the value to the main
        // thread later, not at once.
        CacheScanner.sizeProgress.postValue(0)

        // Only the value 3 reacts. The result page opens only while this screen is RESUMED, but
        // finish() runs in either case.
        viewModel.finishState.observe(this) {
            if (it == 3) {
                KeepAnalytics.logMapEvent("finish_i")

                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    params["title"] = "Already cleaned up now!"
                    viewModel.showResult(this, params)
                }
                finish()
            }
        }


        viewModel.titleText().observe(this) {
            binding.tvPath.text = it
        }

        // Sizes of zero or less keep the old text. The last two characters get an 18dp, gray,
        // superscript style; for a 7-character string that is indices 5 to 7, so the formatted
        // text needs at least two characters.
        viewModel.sizeText().observe(this) {
            if (it > 0) {
                val spannableString = SpannableString(DeviceUtils.formatSize(it))
                spannableString.setSpan(
                    AbsoluteSizeSpan(18, true),
                    spannableString.length - 2,
                    spannableString.length,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#999999")),
                    spannableString.length - 2,
                    spannableString.length,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    SuperscriptSpan(),
                    spannableString.length - 2,
                    spannableString.length,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.tvSize.text = spannableString
            }
        }

        viewModel.isCleaning().observe(this) {
            if (it == true) {
                binding.tvContent.text = getString(R.string.content_cleaning)
                val list: MutableList<Uri> = arrayListOf()
                // All entries' paths are flattened into one list; with no entries, an empty list
                // still reaches cleanFiles.
                CacheScanner.entries.forEach {
                    list.addAll(it.path)
                }
                viewModel.cleanFiles(list)
            }
        }


        binding.iconBack.setOnClickListener {
            onBackPressed()
        }


        viewModel.startScan()
        viewModel.loadAd(this, "completeAd")
        viewModel.loadAd(this, "maxIntAd")
        viewModel.loadAd(this, "maxNatAd")

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen rescans the package.
        viewModel.viewModelScope.launch {
           CacheScanner.scanPackageData("com.zhiliaoapp.musically")
        }
    }

    override fun onBackPressed() {
        KeepAnalytics.launchBatchEvents(arrayListOf(
            AnalyticsEvent("return_i"),
            AnalyticsEvent("real_return_q", mutableMapOf("keep" to "9"))
        ))
        // Cancelling the view model's scope before leaving stops coroutines launched in it,
        // including the scan started in onResume.
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
    }

}

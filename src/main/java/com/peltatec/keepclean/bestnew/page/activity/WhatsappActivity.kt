/*
 * Same scan-and-clean flow as the TikTok screen, but it scans the WhatsApp package and logs page
 * events ending in "_g", with keep "7" on return. Observers registered in initView push the view
 * model's title, size and cleaning state into the layout. The cleaning state turns into a
 * cleanFiles call over every scanned Uri. Finish state 3 shows a result page, only if the screen
 * is in the foreground, and then closes the screen.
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
import com.peltatec.keepclean.bestnew.databinding.ActivityWhatsappBinding
import com.peltatec.keepclean.bestnew.viewmodel.LottieViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.CacheScanner
import unnamed.AnalyticsEvent
import unnamed.KeepAnalytics
import unnamed.DeviceUtils

class WhatsappActivity : BaseActivity<ActivityWhatsappBinding>(ActivityWhatsappBinding::inflate) {
    /**
     * Built lazily on first use from this activity's ViewModelProvider, so initView's first access
     * creates or reuses the instance.
     */
    val viewModel: LottieViewModel by lazy {
        ViewModelProvider(this)[LottieViewModel::class.java]
    }

    override fun initView() {
        // A null source becomes the string "null" through toString() in the top-level event map.
        KeepAnalytics.launchBatchEvents(
            arrayListOf(
                AnalyticsEvent(
                    "core_all",
                    mutableMapOf("keep" to params["source"].toString())
                ), //通用顶层打点
                AnalyticsEvent("core_g") //页面独有打点（进页面）
            )
        )
        App.userTag = "whatsapp"
        // Clears the shared size progress before this scan; the value is posted to the main
        // thread, not set synchronously.
        CacheScanner.sizeProgress.postValue(0)

        // Only 3 triggers the finish path; params gets its title before showResult reads it, and
        // the activity finishes even when not RESUMED.
        viewModel.finishState.observe(this) {
            if (it == 3) {
                KeepAnalytics.logMapEvent("finish_g")

                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    params["title"] = "Already cleaned up now!"
                    viewModel.showResult(this, params)
                }
                finish()
            }
        }

        binding.iconBack.setOnClickListener {
            onBackPressed()
        }

        viewModel.titleText().observe(this) {
            binding.pathText.text = it
        }

        // Non-positive sizes are ignored. The three spans cover the final two characters; a
        // 6-character formatted size styles indices 4 to 6 with 18dp gray superscript text, so the
        // string must have at least two characters.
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
                binding.sizeText.text = spannableString
            }
        }

        viewModel.isCleaning().observe(this) {
            if (it == true) {
                binding.contentText.text = getString(R.string.content_cleaning)
                val list: MutableList<Uri> = arrayListOf()
                // Each entry contributes its whole path collection; an empty CacheScanner.entries
                // yields an empty list for cleanFiles.
                CacheScanner.entries.forEach {
                    list.addAll(it.path)
                }
                viewModel.cleanFiles(list)
            }
        }



        viewModel.startScan()
        viewModel.loadAd(this, "completeAd")
        viewModel.loadAd(this, "maxIntAd")
        viewModel.loadAd(this, "maxNatAd")
    }

    override fun onResume() {
        super.onResume()
        // Launched on each resume inside the view model's scope, which onBackPressed cancels.
        viewModel.viewModelScope.launch {
            CacheScanner.scanPackageData("com.whatsapp")
        }
    }

    override fun onBackPressed() {
        KeepAnalytics.launchBatchEvents(
            arrayListOf(
                AnalyticsEvent("return_g"),
                AnalyticsEvent("real_return_q", mutableMapOf("keep" to "7"))
            )
        )
        // After this cancel, the scope launches nothing new, so a later onResume launch in it
        // would not run.
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
    }



}

/*
 * Runs a staged optimization screen. It logs entry events and updates shared App tags, then
 * watches the view model's finish state. States 1 and 2 swap the text and looping Lottie
 * animation, and state 3 shows a result and closes the screen. The observer is registered before
 * the view model is started and the three ad keys are preloaded.
 */
package com.peltatec.keepclean.bestnew.page.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.airbnb.lottie.LottieDrawable
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityLpveirlBinding
import com.peltatec.keepclean.bestnew.viewmodel.LottieViewModel
import kotlinx.coroutines.cancel
import unnamed.AnalyticsEvent
import unnamed.KeepAnalytics

class LpveirlActivity : BaseActivity<ActivityLpveirlBinding>(ActivityLpveirlBinding::inflate) {

    // 使用 lazy 延迟初始化 ViewModel，只在需要时初始化
    private val viewModel: LottieViewModel by lazy {
        ViewModelProvider(this).get(LottieViewModel::class.java)
    }

    override fun initView() {
        // Both events send the same params["source"] value; if that key is absent, toString() on
        // null yields the text "null".
        val events = mutableListOf(
            AnalyticsEvent(
                "core_all",
                mutableMapOf("keep" to params["source"].toString())),
            AnalyticsEvent(
                "core_c",
                mutableMapOf("keep" to params["source"].toString())),
        )
        KeepAnalytics.launchBatchEvents(events)
        // The tag assigned here is the same string removed from App.scanTags on the next line.
        App.userTag = "bter"
        App.scanTags.remove("bter")

        //UI变化监听
        viewModel.finishState.observe(this) {
            // Only the values 1, 2 and 3 do anything; any other value leaves the screen unchanged.
            when (it) {
                1 -> {
                    binding.tvContent.text = "Start to optimize…";

                    val lottieView = binding.lottie

                    // The images folder is set before loading data.json so that image assets the
                    // animation references resolve from that folder.
                    lottieView.setImageAssetsFolder("bt_start/images")

                    lottieView.setAnimation("bt_start/data.json")

                    lottieView.repeatCount = LottieDrawable.INFINITE // 动画循环
                    lottieView.playAnimation()
                }

                2 -> {
                    binding.tvContent.text = "Optimizing now..."

                    // 启动动画
                    val lottieView = binding.lottie

                    lottieView.setImageAssetsFolder("bt_end/images")
                    lottieView.setAnimation("bt_end/data.json")
                    lottieView.repeatCount = LottieDrawable.INFINITE // 动画循环
                    lottieView.playAnimation()
                }

                3 -> {

                    KeepAnalytics.logMapEvent("finish_c")

                    // The result is shown only while resumed, but finish() below runs in every
                    // case, so reaching state 3 in the background closes the screen without a
                    // result.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        params["title"] = "Completed, already improved battery life."

                        viewModel.showResult(this@LpveirlActivity, params)
                    }

                    finish()
                }
            }
        }
        binding.iconBack.setOnClickListener {
            onBackPressed()
        }


        viewModel.start()
        viewModel.loadAd(this,"completeAd")
        viewModel.loadAd(this,"maxIntAd")
        viewModel.loadAd(this,"maxNatAd")
    }

    override  fun onBackPressed() {

        val events = mutableListOf(
            AnalyticsEvent(
                "return_c",
                mutableMapOf("keep" to "a")),
            AnalyticsEvent(
                "real_return_q",
                mutableMapOf("keep" to "3")),
        )
        KeepAnalytics.launchBatchEvents(events)
        // Cancelling viewModelScope stops the view model's running coroutines before leaving, and
        // that scope cannot launch new work afterwards.
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
    }
}

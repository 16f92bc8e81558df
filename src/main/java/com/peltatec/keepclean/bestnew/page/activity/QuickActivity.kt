/*
 * Runs the quick-clean screen. It reports entry events, starts the LottieViewModel's work, asks it
 * to load three ads, then waits on finishState. When that state reaches 3, it shows the result
 * through the view model if the page is in the foreground, and then closes. Backing out cancels
 * the view model's scope instead.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityQuickBinding
import com.peltatec.keepclean.bestnew.viewmodel.LottieViewModel
import kotlinx.coroutines.cancel
import unnamed.AnalyticsEvent
import unnamed.KeepAnalytics

/**
 * 快速清理页
 */
class QuickActivity : BaseActivity<ActivityQuickBinding>(ActivityQuickBinding::inflate) {

    /**
     * Created lazily through ViewModelProvider, so it is scoped to this activity and survives
     * configuration changes.
     */
    val viewModel : LottieViewModel by lazy {
        ViewModelProvider(this)[LottieViewModel::class.java]
    }

    override fun initView() {
        // 打点
        val events = mutableListOf<AnalyticsEvent>().apply {
            add(AnalyticsEvent("core_all", mutableMapOf("keep" to params["source"].toString())))
            add(AnalyticsEvent("core_f"))
        }
        KeepAnalytics.launchBatchEvents(events)

        App.userTag = "quick"

        // 监听完成状态
        viewModel.finishState.observe(this) {
            // With this activity as owner, updates arrive only while it is at least started.
            onFinishState(it)
        }
        binding.iconBack.setOnClickListener(::onBackClick)

        viewModel.start()

        // 加载广告
        viewModel.loadAd(this, "completeAd")
        viewModel.loadAd(this, "maxIntAd")
        viewModel.loadAd(this, "maxNatAd")
    }

    /** 完成状态 */
    private fun onFinishState(finishState: Int?) {
        // Any other value, including null, is ignored.
        if (finishState == 3) {
            KeepAnalytics.logMapEvent("finish_f")

            // The result is shown only while the page is resumed; the page finishes either way.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                params["title"] = "Successfully!"
                viewModel.showResult(this, params)
            }
            finish()
        }
    }

    /** 点击返回 */
    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // 上报返回事件
        val events = mutableListOf<AnalyticsEvent>().apply {
            add(AnalyticsEvent("return_f"))
            add(AnalyticsEvent("real_return_q", mutableMapOf("keep" to "6")))
        }
        KeepAnalytics.launchBatchEvents(events)
        // Cancelling before super stops any coroutines the view model runs in its scope once the
        // page is left.
        viewModel.viewModelScope.cancel()
        super.onBackPressed()
    }
}

/*
 * Shows a news page in a WebView and tries to show an interstitial on entry. initView bumps the ad
 * placement counter and sets App.userTag to "trends", which NewTopActivity.onResume reads and
 * clears on return. It shows the first ready slot through AdController, or asks NewsViewModel to
 * show each of three named ads. It then throttles the back icon, configures the WebView, loads
 * params["address"] and installs clients that keep every link inside the WebView and drive the
 * progress bar. onKeyDown makes the back key walk the page history before the activity closes.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityNewsWebBinding
import com.peltatec.keepclean.bestnew.viewmodel.NewsViewModel
import com.google.android.gms.ads.interstitial.InterstitialAd
import unnamed.AdConfigStore
import unnamed.AdController
import unnamed.AdCallbackHolder
import unnamed.AdSlot
import unnamed.AnalyticsEvent
import unnamed.KeepAnalytics
import unnamed.RequestCallback

class NewsWebActivity : BaseActivity<ActivityNewsWebBinding>(ActivityNewsWebBinding::inflate) {
    private val viewModel by lazy { ViewModelProvider(this)[NewsViewModel::class.java] }
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        AdConfigStore.currentAdmobPlaceNum++
        // 记录返回来源标签
        App.userTag = "trends"
        val completeAd = App.completeAd
        val splashAd:AdSlot = App.splashAd
        val maxIntAd = App.maxIntAd
        // An ad is shown directly only if at least one slot is loaded. splashAd counts only when
        // its ad is an InterstitialAd, so a loaded splashAd of any other type is skipped.
        if (completeAd.isLoaded() || (splashAd.isLoaded() && splashAd.ad is InterstitialAd) || maxIntAd.isLoaded()) {
            KeepAnalytics.launchBatchEvents(arrayListOf(
                    AnalyticsEvent(name = "real_finish_q", params = mutableMapOf("keep" to "10")),
                    AnalyticsEvent(name = "real_all_3", params = mutableMapOf("keep" to "3"))
                )
            )
            // Priority is completeAd, then splashAd (when it holds an InterstitialAd), then maxIntAd.
            val finalAdSlot = when {
                // Example: if completeAd is not loaded and splashAd holds a loaded InterstitialAd,
                // splashAd wins even when maxIntAd is also loaded.
                completeAd.isLoaded() -> completeAd
                splashAd.isLoaded() && splashAd.ad is InterstitialAd -> splashAd
                else -> maxIntAd
            }
            val holder = AdCallbackHolder()
            val callback = object : RequestCallback {
                override fun onStart() {
                }

                override fun onSuccess() {
                }

                override fun onError() {
                    KeepAnalytics.launchBatchEvents(
                        arrayListOf(
                            AnalyticsEvent(name = "real_finish_w", params = mutableMapOf("keep" to "10")),
                            AnalyticsEvent(name = "real_all_4", params = mutableMapOf("keep" to "3"))
                        )
                    )
                }

                // On cancel, the three names go to the ViewModel in the same priority order as the
                // branch where nothing was loaded.
                override fun onCancel() {
                    viewModel.showAd(this@NewsWebActivity, "completeAd")
                    viewModel.showAd(this@NewsWebActivity, "splashAd")
                    viewModel.showAd(this@NewsWebActivity, "maxIntAd")
                }

                override fun onComplete() {
                }
            }
            holder.setCallback(callback)
            AdController.showAd(this, lifecycle,finalAdSlot, callback)
        } else {
            // No slot was ready here, so no real_finish_q or real_all_3 events are logged and the
            // ViewModel receives the three names in priority order.
            viewModel.showAd(this, "completeAd")
            viewModel.showAd(this, "splashAd")
            viewModel.showAd(this, "maxIntAd")
        }

        binding.iconBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The icon stays unclickable for 3000 ms after a tap, so repeated taps within
                // three seconds do not call onBackPressed again.
                binding.iconBack.isClickable = false
                onBackPressed()
                binding.iconBack.postDelayed(object : Runnable {
                    override fun run() {
                        binding.iconBack.isClickable = true
                    }
                }, 3000)

            }
        })

        val settings = binding.webView.getSettings()
        //设置支持JS的使用
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true //将图片调整到适合WebView的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        settings.setSupportZoom(true) // 支持缩放，默认为true。是下面那个的前提。
        settings.builtInZoomControls = true // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.displayZoomControls = false //是否显示缩放按钮
        // A cached copy is used whenever one exists, even if stale, and the network is used only
        // when none is cached.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.setAllowFileAccess(false)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setLoadsImagesAutomatically(true)
        settings.setDefaultTextEncodingName("utf-8")
        settings.setAllowContentAccess(true)

        binding.webView.loadUrl(params["address"].toString())

        binding.webView.setWebViewClient(object : WebViewClient () {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Every link, including links to other sites, is reloaded in this same WebView
                // rather than handed to another app.
                view?.loadUrl(request?.url.toString())
                // Handled here: the WebView loads no second copy.
                return true
            }
        })

        binding.webView.setWebChromeClient(object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Any value below 100 shows the bar again, so each new navigation brings it back
                // until that page finishes.
                if (newProgress == 100) {
                    binding.progress.visibility = View.GONE
                } else {
                    binding.progress.visibility = View.VISIBLE
                    binding.progress.setProgress(newProgress)
                }
            }
        }
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the WebView history. With no history left, the activity
            // finishes before the key event goes on to the default handling.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                return true
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}

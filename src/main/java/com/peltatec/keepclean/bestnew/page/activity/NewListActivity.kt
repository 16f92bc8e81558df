/*
 * Shows a trends news list with a native result ad below it. initView logs entry events and
 * observes the view model's news, rebuilding the list on each emission. It then requests a load
 * using the id from params. Each onResume preloads ads and, unless adShown is set, starts a
 * background check that waits for the result ad to load. If the screen is still resumed, that
 * check shows the ad on the main thread. onPause cancels the check.
 */
package com.peltatec.keepclean.bestnew.page.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.peltatec.keepclean.bestnew.adapter.NewsAdapter
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityNewsListBinding
import com.peltatec.keepclean.bestnew.viewmodel.NewsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdConfigStore
import unnamed.AdController
import unnamed.AdCallbackHolder
import unnamed.AnalyticsEvent
import unnamed.AppLogger
import unnamed.KeepAnalytics
import unnamed.NewsClickListener
import unnamed.RequestCallback
import unnamed.TrendsNews

class NewListActivity : BaseActivity<ActivityNewsListBinding>(ActivityNewsListBinding::inflate) {

    /**
     * Assigned only inside the news observer, so reading it before the first emission throws.
     */
    lateinit var newsAdapter: NewsAdapter
    /**
     * Holds the ad-check coroutine from onResume so that onPause can cancel it.
     */
    var job: Job?= null
    /**
     * Set to true only in the ad callback's onError; once true, onResume no longer schedules the
     * check.
     */
    var adShown = false
    // 使用 lazy 初始化 ViewModel
    private val viewModel: NewsViewModel by lazy {
        ViewModelProvider(this)[NewsViewModel::class.java]
    }
    override fun initView() {
        val events = mutableListOf(
            AnalyticsEvent(
                "core_j"),
            AnalyticsEvent(
                "core_all",
                mutableMapOf("keep" to "tre")),
        )
        KeepAnalytics.launchBatchEvents(events)

        App.userTag = "trends"


        binding.iconBack.setOnClickListener {
            onBackPressed()
        }
        // 监听 NewsViewModel 中的数据并更新
        viewModel.news.observe(this) { news ->
           val picture =  params["picture"].toString()
            // Every emission builds a new adapter and reapplies the layout manager, adapter and
            // click listener.
            newsAdapter = NewsAdapter(news,picture)
            binding.recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = newsAdapter

            }
            newsAdapter.setOnItemClickListener(object : NewsClickListener {
                override fun onItemClick(trendsNews: TrendsNews) {
                    // 处理条目点击事件

                    KeepAnalytics.logMapEvent("finish_j")

                    // Writes into the shared params map, so each click overwrites the url and
                    // address left by an earlier click before the whole map is passed to
                    // showResult.
                    params["url"] = "web"
                    params["address"] = trendsNews.link()

                    viewModel.showResult(context,params)
                }
            })

        }
        // toInt() throws NumberFormatException when id is missing (it becomes "null") or is not
        // numeric.
        viewModel.load(params["id"].toString().toInt())
    }

    private fun showResultAd(){

        // The counter goes up on every call, before the ad is chosen or shown.
        AdConfigStore.currentAdmobPlaceNum = (
            AdConfigStore.currentAdmobPlaceNum + 1
        )
        // Uses resultAd when it reports loaded and otherwise falls back to maxNatAd without
        // checking whether that one is loaded.
        val ad = if (App.resultAd.isLoaded())
        {App.resultAd}
        else {
            App.maxNatAd
        }

        KeepAnalytics.logMapEvent("real_all_3", mutableMapOf("keep" to "5"))

        // The holder receives the same callback object that is also passed directly to
        // showAdInFrame.
        val holder = AdCallbackHolder()
        var callback = object : RequestCallback {
            override fun onStart() {
                // Clears adFrame so any earlier ad view is removed before the new one is added.
                binding.adFrame.removeAllViews()
            }

            override fun onSuccess() {
            }

            override fun onError() {
                adShown = true

                val events = mutableListOf(
                    AnalyticsEvent(
                        "real_end_w",
                        mutableMapOf("keep" to "10")),

                    AnalyticsEvent(
                        "real_all_4",
                        mutableMapOf("keep" to "5")),

                )
                KeepAnalytics.launchBatchEvents(events)

            }

            override fun onCancel() {

                // Reloads the two sources that the selection above chooses between.
                viewModel.loadAd(this@NewListActivity,"resultAd")
                viewModel.loadAd(this@NewListActivity,"maxNatAd")
            }

            override fun onComplete() {
            }


        }
        holder.setCallback(callback)

        AdController.showAdInFrame(
            this,
            ad,
            binding.adFrame,callback
        )  // 显示广告到 FrameLayout
    }


    override fun onPause() {
        super.onPause()
        // A pending ad check stops while paused; the next onResume starts it again.
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // The ads are requested again on every resume, even when adShown is already true.
        viewModel.loadAd(this,"resultAd")
        viewModel.loadAd(this,"maxIntAd")
        viewModel.loadAd(this,"maxNatAd")

        if (!adShown) {
            // CoroutineScope(Dispatchers.IO) is not tied to the activity lifecycle; the stored job
            // is the only handle that can stop it.
            job = CoroutineScope(Dispatchers.IO).launch {
                // Waits 200 ms and then joins resultAd's loadJob; when loadJob is null, the ?.
                // call skips the wait and goes straight to the lifecycle test.
                delay(200)

                AppLogger.logAdmob("结果原生广告-----检查")


                //等待结果原生广告的加载任务完成
                App.resultAd.loadJob?.join()

                // 仅在页面处于 RESUMED 状态时执行后续代码
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {

                    // These events are logged only when the page is still resumed after the wait,
                    // right before the ad is shown.
                    val events = mutableListOf(
                        AnalyticsEvent(
                            "real_all_2",),
                        AnalyticsEvent(
                            "end_j",
                        ),
                        AnalyticsEvent(
                            "real_end_q",
                            mutableMapOf("keep" to "10")),
                    )
                    KeepAnalytics.launchBatchEvents(events)

                    // showResultAd changes views in adFrame, so it has to leave the IO thread and run on
                    // Main.
                    withContext(Dispatchers.Main) {
                        // 执行结果页广告展示
                        showResultAd()
                    }


                }
            }
        }

    }


}

/*
 * Shows a list of trending items and opens the chosen item's news, sometimes after an ad. initView
 * observes the ViewModel's trends, builds the list from each emission and sends item clicks to
 * openTrend. It then requests the trends and, if the shared params map already holds an id, loads
 * that news at once. openTrend writes url, id and picture into params and either loads the news
 * directly or, for target users, shows the click ad first. onResume reacts once to the return tag
 * that NewsWebActivity sets in App.userTag: it logs return events and may show the back ad.
 */
package com.peltatec.keepclean.bestnew.page.activity

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.peltatec.keepclean.bestnew.adapter.TopAdapter
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityNewsTopBinding
import com.peltatec.keepclean.bestnew.viewmodel.NewsViewModel
import unnamed.AdConfigStore
import unnamed.AdController
import unnamed.AdCallbackHolder
import unnamed.AnalyticsEvent
import unnamed.AppItem
import unnamed.KeepAnalytics
import unnamed.RequestCallback
import unnamed.TrendClickListener

class NewTopActivity : BaseActivity<ActivityNewsTopBinding>(ActivityNewsTopBinding::inflate) {

    /**
     * Resolved on first use with the activity as owner, so openTrend and the ad callbacks reach
     * the same NewsViewModel instance that initView observes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[NewsViewModel::class.java] }
    /**
     * Assigned only inside the trends observer, so reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topAdapter: TopAdapter

    override fun initView() {
        // 返回按钮
        binding.iconBack.setOnClickListener { onBackPressed() }

        // 观察 ViewModel
        viewModel.trends.observe(this) { trends ->
            topAdapter = TopAdapter(trends)
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
            binding.recyclerView.adapter = topAdapter

            topAdapter.setListener(object : TrendClickListener {
                override fun onTrendClick(trendsData: AppItem) {
                    KeepAnalytics.logMapEvent("home_j")
                    openTrend(trendsData)
                }
            })
        }

        // 请求数据
        viewModel.loadTrends()

        // 如果 params 带上 id，加载新闻
        if ("id" in params) {
            params["url"] = "news"
            params["id"] = params["id"].toString()
            params["picture"] = params["picture"].toString()
            viewModel.loadNews(context, params)
        }
    }

    private fun openTrend(trendsData: AppItem) {
        KeepAnalytics.logMapEvent("real_all_2")
        // The placement counter is bumped on every open, whether or not an ad is then shown.
        AdConfigStore.currentAdmobPlaceNum++
        params["url"] = "news"
        params["id"] = trendsData.id
        params["picture"] = trendsData.picture

        // Only target users get an ad first; in that path the news loads only from onSuccess,
        // onError just logs real_all_4, and onCancel shows an interstitial instead of loading.
        if (AdConfigStore.isTargetUser) {
            KeepAnalytics.logMapEvent("real_all_3", mutableMapOf("keep" to "2"))

            val clickAd = App.clickAd
            val holder = AdCallbackHolder()
            val callback = object : RequestCallback {
                override fun onStart() {
                }

                override fun onSuccess() {
                    viewModel.loadNews(context, params)
                }

                override fun onError() {
                    KeepAnalytics.logMapEvent("real_all_4", mutableMapOf("keep" to "2"))
                }

                override fun onCancel() {
                    viewModel.showInterstitial(this@NewTopActivity)
                }

                override fun onComplete() {
                }
            }
            holder.setCallback(callback)
            // AdController receives the callback directly; the holder keeps its own reference to
            // the same object.
            AdController.showAd(this, lifecycle, clickAd, callback)
        } else {
            viewModel.loadNews(context, params)
        }
    }

    override fun onResume() {
        super.onResume()
        val userTag = App.userTag
        // NewsWebActivity sets userTag to "trends", so this branch runs on the first resume after
        // returning from it. Clearing the tag at once keeps a later resume, such as after an ad
        // closes, from logging and showing the ad again.
        if (userTag.isNotEmpty()) {
            KeepAnalytics.launchBatchEvents(
                arrayListOf(
                    AnalyticsEvent(name = "return_j"),
                    AnalyticsEvent(name = "real_return_q", params = mutableMapOf("keep" to "10"))
                )
            )

            App.userTag = ""
            AdConfigStore.currentAdmobPlaceNum++

            if (AdConfigStore.isTargetUser) {
                KeepAnalytics.logMapEvent("real_all_3", mutableMapOf("keep" to "4"))

                val backAd = App.backAd
                val holder = AdCallbackHolder()
                val callback = object : RequestCallback {
                    override fun onStart() {
                    }

                    override fun onSuccess() {
                    }

                    override fun onError() {
                        KeepAnalytics.launchBatchEvents(
                            arrayListOf(
                                AnalyticsEvent(name = "real_return_w", params = mutableMapOf("keep" to "10")),
                                AnalyticsEvent(name = "real_all_4", params = mutableMapOf("keep" to "4"))
                            )
                        )
                    }

                    override fun onCancel() {
                        // The target-user flag is checked again at callback time, so it can change
                        // between the request and the cancel.
                        if (AdConfigStore.isTargetUser) {
                            // The back ad is requested first and maxIntAd second.
                            viewModel.showAd(this@NewTopActivity, "backAd")
                            viewModel.showAd(this@NewTopActivity, "maxIntAd")
                        }
                    }

                    override fun onComplete() {
                    }
                }
                holder.setCallback(callback)
                AdController.showAd(this, lifecycle, backAd, callback)
            }
        }
    }
}

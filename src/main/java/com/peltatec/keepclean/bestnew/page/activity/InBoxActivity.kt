/*
 * Shows the stored box items in a list and lets the user clear them all. The clean button logs
 * analytics and deletes every row on the IO dispatcher. It then switches to the main thread and
 * shows an ad, whose callback refreshes the list. loadBoxes is the one path that reads the table
 * and switches between the list and the empty-state group. The ads are loaded again through the
 * view model only when an ad show is cancelled.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.peltatec.keepclean.bestnew.adapter.BoxAdapter
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseActivity
import com.peltatec.keepclean.bestnew.databinding.ActivityInboxBinding
import com.peltatec.keepclean.bestnew.viewmodel.LottieViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdCallbackHolder
import unnamed.AdConfigStore
import unnamed.AdController
import unnamed.AnalyticsEvent
import unnamed.DatabaseHolder
import unnamed.KeepAnalytics
import unnamed.RequestCallback

class InBoxActivity : BaseActivity<ActivityInboxBinding>(ActivityInboxBinding::inflate) {

    /**
     * Created lazily on first use and kept by ViewModelProvider for this activity, so the onCancel
     * callback reuses the same instance.
     */
    private val viewModel by lazy { ViewModelProvider(this)[LottieViewModel::class.java] }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onCleanClick(view: View) {
        ArrayList<AnalyticsEvent>().let {
            it.add(AnalyticsEvent("finish_e"))
            it.add(AnalyticsEvent("real_finish_q", mutableMapOf("keep" to "5")))
            KeepAnalytics.launchBatchEvents(it)
        }

        AdConfigStore.run {
            // One more ad placement is counted before the ad show below is attempted.
            currentAdmobPlaceNum += 1
        }
        // Database work runs on the IO dispatcher. Views and the ad call are touched only after
        // switching back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            // clear the stored items before showing the ad
            DatabaseHolder.getInstance().boxDao().deleteAll()

            KeepAnalytics.logMapEvent("real_all_2")
            withContext(Dispatchers.Main) {
                val requestCallback = object : RequestCallback {
                    override fun onStart() {
                        loadBoxes()
                        Toast.makeText(
                            context,
                            "Cleaned completely!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onError() {
                        KeepAnalytics.logMapEvent("real_finish_w",
                            mutableMapOf("keep" to "5"))
                        loadBoxes()
                    }

                    // A cancelled show reloads both ads for the next attempt and the emptied list.
                    override fun onCancel() {
                        loadBoxes()
                        viewModel.loadAd(this@InBoxActivity,
                            "maxIntAd")
                        viewModel.loadAd(this@InBoxActivity,
                            "completeAd")
                    }

                    // Unlike onStart, this only shows the toast and does not reload the list.
                    override fun onSuccess() {
                        Toast.makeText(
                            context,
                            "Cleaned completely!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onComplete() {
                    }
                }
                AdCallbackHolder().setCallback(requestCallback)
                // Uses completeAd when it reports loaded. Otherwise it falls back to maxIntAd
                // without checking whether that slot is loaded.
                AdController.showAd(
                    activity = this@InBoxActivity,
                    lifecycle = lifecycle,
                    adSlot = if (App.completeAd.isLoaded()) App.completeAd else App.maxIntAd,
                    requestCallback = requestCallback
                )
            }
        }
    }

    override fun initView() {
        App.userTag = "notify"
        KeepAnalytics.logMapEvent("core_all", mutableMapOf("keep" to "homeclick"))
        binding.backIcon.setOnClickListener { onBackClick(it) }
        binding.cleanIcon.setOnClickListener { onCleanClick(it) }
        // Fills the list, or shows the empty state, as soon as the screen opens.
        loadBoxes()
    }

    override fun onBackPressed() {
        // The super call runs first, so the return events are sent while the activity is already
        // finishing.
        super.onBackPressed()
        ArrayList<AnalyticsEvent>().let {
            it.add(AnalyticsEvent("return_e"))
            it.add(AnalyticsEvent("real_return_q", mutableMapOf("keep" to "5")))
            KeepAnalytics.launchBatchEvents(it)
        }
    }

    private fun loadBoxes() {
        // Reads all rows off the main thread. The result is applied to views only inside the Main
        // context.
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseHolder.getInstance().boxDao().getAll().let {
                withContext(Dispatchers.Main) {
                    if (it.size > 0) {
                        with(binding.recyclerView) {
                            setHasFixedSize(true)
                            layoutManager = LinearLayoutManager(context)
                            // A new adapter is built on each load, so a refresh replaces the whole
                            // list rather than updating it.
                            adapter = BoxAdapter(it)
                        }
                        binding.notGroup.visibility = View.GONE
                        binding.dividerGroup.visibility = View.VISIBLE

                    } else {
                        // With no rows, the empty-state group is shown and the divider hidden.
                        // After deleteAll, a reload always lands in this branch.
                        binding.notGroup.visibility = View.VISIBLE
                        binding.dividerGroup.visibility = View.GONE
                    }
                }
            }
        }
    }
}

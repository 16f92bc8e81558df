package com.peltatec.keepclean.bestnew.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.peltatec.keepclean.bestnew.base.BaseViewModel
import com.peltatec.keepclean.bestnew.page.activity.PageRouter
import com.peltatec.keepclean.bestnew.page.activity.toPageCode

class ResultViewModel : BaseViewModel() {
    val resultList = MutableLiveData<List<Map<String, Any?>>>()

    /** The features other than the one just used. */
    fun loadResults(url: String, activity: Activity) {
        resultList.value = PageRouter.features.filter { it["url"].toString().toPageCode() != url.toPageCode() }
    }

    fun openItem(activity: Activity, item: Map<String, Any?>) {
        PageRouter.open(activity, mapOf("url" to item["url"], "source" to "result"))
    }
}

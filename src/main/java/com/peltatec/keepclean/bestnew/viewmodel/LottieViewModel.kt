package com.peltatec.keepclean.bestnew.viewmodel

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltatec.keepclean.bestnew.base.BaseViewModel
import com.peltatec.keepclean.bestnew.page.activity.PageRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CacheScanner
import java.io.File

/** The animated screens: timed stages, and the scan-then-clean flow of the app-data cleaners. */
class LottieViewModel : BaseViewModel() {
    /** 1 start, 2 working, 3 done. */
    val finishState = MutableLiveData<Int>()
    private val cleaning = MutableLiveData(false)

    /** Two timed stages, then done. */
    fun start() {
        viewModelScope.launch {
            finishState.value = 1
            delay(STAGE_MS)
            finishState.value = 2
            delay(STAGE_MS)
            finishState.value = 3
        }
    }

    /** Shows the package scan for a stage, then, once it is done, starts cleaning. */
    fun startScan() {
        viewModelScope.launch {
            finishState.value = 1
            delay(STAGE_MS)
            CacheScanner.awaitScan()
            finishState.value = 2
            cleaning.value = true
        }
    }

    fun titleText(): LiveData<String> = CacheScanner.pathProgress

    fun sizeText(): LiveData<Long> = CacheScanner.sizeProgress

    fun isCleaning(): LiveData<Boolean> = cleaning

    fun cleanFiles(uris: List<Uri>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { uris.forEach { uri -> uri.path?.let { File(it).delete() } } }
            finishState.value = 3
        }
    }

    fun showResult(activity: Activity, params: MutableMap<String, Any?>) = PageRouter.openResult(activity, params)

    companion object {
        const val STAGE_MS = 2000L
    }
}

package com.peltatec.keepclean.bestnew.viewmodel

import android.content.Context
import android.util.Xml
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltatec.keepclean.bestnew.R
import com.peltatec.keepclean.bestnew.application.App
import com.peltatec.keepclean.bestnew.base.BaseViewModel
import com.peltatec.keepclean.bestnew.page.activity.PageRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import unnamed.AdController
import unnamed.AdCallbackHolder
import unnamed.AppItem
import unnamed.AppLogger
import unnamed.RequestCallback
import unnamed.TrendsNews
import java.io.InputStream
import java.net.URL

/** Trending topics and their news, read from the trends feed (an RSS feed with ht: items). */
class NewsViewModel : BaseViewModel() {
    val trends = MutableLiveData<List<AppItem>>()
    val news = MutableLiveData<List<TrendsNews>>()

    fun loadTrends() {
        viewModelScope.launch { trends.value = readFeed() }
    }

    /** The news of the feed's topic at place id. */
    fun load(id: Int) {
        viewModelScope.launch { news.value = readFeed().getOrNull(id)?.news ?: emptyList() }
    }

    fun loadNews(context: Context, params: MutableMap<String, Any?>) = showResult(context, params)

    fun showResult(context: Context, params: MutableMap<String, Any?>) = PageRouter.open(context, params)

    /** Shows the slot's ad if it holds one, else starts loading it. */
    fun showAd(activity: ComponentActivity, slotName: String) {
        val slot = App.slot(slotName) ?: return
        if (!slot.isLoaded()) return slot.load(activity)
        AdController.showAd(activity, activity.lifecycle, slot, AdCallbackHolder().setCallback(object : RequestCallback {
            override fun onStart() {}
            override fun onSuccess() {}
            override fun onError() {}
            override fun onCancel() {}
            override fun onComplete() {}
        }))
    }

    fun showInterstitial(activity: ComponentActivity) = showAd(activity, "maxIntAd")

    private suspend fun readFeed(): List<AppItem> = withContext(Dispatchers.IO) {
        try {
            URL(feedUrl(App.instance)).openStream().use(::parse)
        } catch (e: Exception) {
            AppLogger.logFirebase("trends feed not read: $e")
            emptyList()
        }
    }

    private fun parse(input: InputStream): List<AppItem> {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(input, null)
        val items = mutableListOf<AppItem>()
        var item: MutableMap<String, String>? = null
        var newsItem: MutableMap<String, String>? = null
        var news = mutableListOf<TrendsNews>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                when {
                    name == "item" -> {
                        item = mutableMapOf()
                        news = mutableListOf()
                    }
                    name == "ht:news_item" -> newsItem = mutableMapOf()
                    item != null -> (newsItem ?: item)[name] = parser.nextText().trim()
                }
            } else if (parser.eventType == XmlPullParser.END_TAG) {
                if (name == "ht:news_item" && newsItem != null) {
                    news.add(
                        TrendsNews(
                            newsItem["ht:news_item_title"] ?: "", newsItem["ht:news_item_url"] ?: "",
                            newsItem["ht:news_item_picture"] ?: "", newsItem["ht:news_item_source"] ?: ""
                        )
                    )
                    newsItem = null
                } else if (name == "item" && item != null) {
                    items.add(AppItem(items.size, item["ht:picture"] ?: "", item["title"] ?: "", news))
                    item = null
                }
            }
        }
        return items
    }

    companion object {
        /** The setting that names the feed; its default is the string trends_feed_url. */
        const val FEED_SETTING = "trends_feed_url"

        fun feedUrl(context: Context): String =
            context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(FEED_SETTING, null)
                ?: context.getString(R.string.trends_feed_url)
    }
}

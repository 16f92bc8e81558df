/*
 * Maps url keys to activity classes and starts them with the params as the "require" extra, which
 * BaseActivity reads back. open starts only keys in its table; openResult always starts the result
 * page. toPageCode passes a page key to SourceCodeMapper.
 */
package com.peltatec.keepclean.bestnew.page.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import unnamed.SourceCodeMapper

/** Opens the app's pages by url key, handing each its params. */
object PageRouter {
    /**
     * Every url in features has an entry here; a key missing from this table would make its tile
     * open nothing.
     */
    private val pages: Map<String, Class<out Activity>> = mapOf(
        "file" to FileActivity::class.java,
        "clean" to CleanActivity::class.java,
        "largeScan" to LargeScanActivity::class.java,
        "largeClean" to LargeCleanActivity::class.java,
        "bst" to LdqdxeeActivity::class.java,
        "bter" to LpveirlActivity::class.java,
        "cpu" to QuickActivity::class.java,
        "whatsapp" to WhatsappActivity::class.java,
        "tiktok" to TiktokActivity::class.java,
        "facebook" to FacebookActivity::class.java,
        "notify" to NotifyActivity::class.java,
        "trends" to NewTopActivity::class.java,
        "news" to NewListActivity::class.java,
        "web" to NewsWebActivity::class.java,
    )

    /** The features that the home and the result page offer. */
    val features: List<Map<String, Any?>> = listOf(
        "file" to "Junk files", "largeScan" to "Large files", "bst" to "Phone boost", "bter" to "Battery saver",
        "cpu" to "Quick optimize", "whatsapp" to "WhatsApp cleaner", "tiktok" to "TikTok cleaner",
        "facebook" to "Facebook cleaner", "notify" to "Notification cleaner", "trends" to "Trending news",
    ).map { (url, title) -> mapOf("url" to url, "title" to title) }

    /** Opens the page of params["url"]; an unknown url opens nothing. */
    fun open(context: Context, params: Map<String, Any?>) {
        // A null url, or one that isn't a String key of the table, finds no entry, so no page
        // starts.
        pages[params["url"]]?.let { start(context, it, params) }
    }

    fun openResult(context: Context, params: Map<String, Any?>) = start(context, ResultActivity::class.java, params)

    private fun start(context: Context, page: Class<out Activity>, params: Map<String, Any?>) {
        // Copied into a HashMap because the extra must be Serializable; its values must be
        // Serializable too for the intent to be delivered.
        val intent = Intent(context, page).putExtra("require", HashMap(params))
        // Starting an activity from a context that isn't an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/** The page's letter in the logged event names (core_a, end_a, return_a ...). */
fun String.toPageCode(): String = SourceCodeMapper.pageCode(this)

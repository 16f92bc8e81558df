/*
 * Base for screens. onCreate reads the params, inflates the binding with the function passed to
 * the constructor, sets it as the content and only then calls initView, so subclasses can use
 * binding and params there. Params are a new mutable map, so changes to them don't reach the
 * intent.
 */
package com.peltatec.keepclean.bestnew.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding

/**
 * A screen with its view binding and its params: the map that the page before it put in the
 * intent as the Serializable extra "require".
 */
abstract class BaseActivity<VB : ViewBinding>(private val inflate: (LayoutInflater) -> VB) : ComponentActivity() {

    lateinit var binding: VB
    var params: MutableMap<String, Any?> = mutableMapOf()

    val context: Context
        get() = this
    val activity: ComponentActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = readParams(intent)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    abstract fun initView()

    /**
     * A missing extra, or one that isn't a Map, gives an empty map instead of failing.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    protected fun readParams(intent: Intent): MutableMap<String, Any?> =
        (intent.getSerializableExtra("require") as? Map<String, Any?>)?.toMutableMap() ?: mutableMapOf()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}

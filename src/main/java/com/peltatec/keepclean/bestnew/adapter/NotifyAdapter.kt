/*
 * Lists apps with a tick each and reports every change of a tick, by package name, to the
 * listener. setEnabled and setCheckString only change the fields, so rows show the new values only
 * when they are bound again.
 */
package com.peltatec.keepclean.bestnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peltatec.keepclean.bestnew.databinding.ItemNotifyBinding
import unnamed.PackageCheckListener

/**
 * The user's apps, each ticked unless checkString holds it as ",package,"; with the list switched
 * off, none is ticked or can be.
 */
class NotifyAdapter(
    private val packages: List<Map<String, Any?>>,
    private var enabled: Boolean,
    private var checkString: String,
) : RecyclerView.Adapter<NotifyAdapter.Holder>() {

    private var listener: PackageCheckListener? = null

    class Holder(val binding: ItemNotifyBinding) : RecyclerView.ViewHolder(binding.root)

    fun setCheckListener(listener: PackageCheckListener) {
        this.listener = listener
    }

    fun setCheckString(checkString: String) {
        this.checkString = checkString
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemNotifyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = packages.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The map's "package" and "name" values are turned into text with toString; a missing key
        // gives the text "null".
        val pkg = packages[position]["package"].toString()
        holder.binding.nameText.text = packages[position]["name"].toString()
        with(holder.binding.checkBox) {
            // Cleared first, so setting isChecked on a recycled row does not report a change for
            // this package.
            setOnCheckedChangeListener(null)
            // The match ignores case and needs a comma on both sides, so "com.a" is not found
            // inside ",com.ab,". Example: with checkString ",com.a,com.b," the text ",com.b," is
            // present, so com.b shows unticked.
            isChecked = enabled && !checkString.contains(",$pkg,", true)
            isEnabled = enabled
            setOnCheckedChangeListener { _, checked -> listener?.onPackageCheckedChanged(pkg, checked) }
        }
    }
}

/*
 * Shows a fixed list of stored notifications, one row each, with the title, the text and the
 * posting app's package name. Rows are inflated from the item_box binding without attaching them,
 * because the RecyclerView adds each row to itself.
 */
package com.peltatec.keepclean.bestnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peltatec.keepclean.bestnew.databinding.ItemBoxBinding
import unnamed.Box

/** The notifications kept in the inbox. */
class BoxAdapter(private val rows: List<Box>) : RecyclerView.Adapter<BoxAdapter.Holder>() {

    /**
     * The holder keeps the whole binding, so binding a row reaches its views directly with no
     * lookups.
     */
    class Holder(val binding: ItemBoxBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val box = rows[position]
        holder.binding.titleText.text = box.title
        holder.binding.contentText.text = box.content
        holder.binding.packageText.text = box.packageName
    }
}

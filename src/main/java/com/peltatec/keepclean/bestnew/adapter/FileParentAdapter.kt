/*
 * Shows categories, each with its file rows nested inside, and keeps their ticks in step. Ticking
 * a category sets all of its files. Ticking a file leaves the category ticked only when every file
 * is. Both kinds of tick write into the shared FileEntry objects, redraw the category's row and
 * tell the listener, so the list passed in is the state the caller reads back.
 */
package com.peltatec.keepclean.bestnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.peltatec.keepclean.bestnew.databinding.ItemFileChildBinding
import com.peltatec.keepclean.bestnew.databinding.ItemFileParentBinding
import unnamed.DeviceUtils
import unnamed.FileEntry
import unnamed.ParentCheckListener

/** Each category with its files; a tick on either reports the category with its index. */
class FileParentAdapter(private val list: MutableList<FileEntry>) : RecyclerView.Adapter<FileParentAdapter.Holder>() {

    var listener: ParentCheckListener? = null

    class Holder(val binding: ItemFileParentBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemFileParentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = list[position]
        val binding = holder.binding
        binding.nameText.text = entry.category
        binding.sizeText.text = DeviceUtils.formatSize(entry.size, " ")
        // The old listener is removed before isChecked is set; otherwise a recycled holder's
        // listener would fire for the new entry and change its selection.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = entry.isSelected
        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            entry.isSelected = checked
            entry.children.forEach { it.isSelected = checked }
            changed(holder, entry)
        }
        // Child rows are rebuilt on every bind, so a recycled container never keeps another
        // category's rows; the true passed to inflate adds each row to the container.
        binding.childContainer.removeAllViews()
        for (child in entry.children) {
            val row = ItemFileChildBinding.inflate(LayoutInflater.from(binding.root.context), binding.childContainer, true)
            row.nameText.text = child.category
            row.sizeText.text = DeviceUtils.formatSize(child.size, " ")
            // Each child row is newly inflated, so there is no old listener to clear before this
            // assignment.
            row.checkBox.isChecked = child.isSelected
            row.checkBox.setOnCheckedChangeListener { _, checked ->
                child.isSelected = checked
                // Example: with three files of which two are ticked, ticking the third makes all()
                // true and ticks the category; unticking any one makes it false again.
                entry.isSelected = entry.children.all { it.isSelected }
                changed(holder, entry)
            }
        }
    }

    /**
     * Uses the holder's current position rather than the one given to bind, because items may have
     * moved since; on NO_POSITION nothing is redrawn or reported.
     */
    private fun changed(holder: Holder, entry: FileEntry) {
        val index = holder.bindingAdapterPosition
        if (index == RecyclerView.NO_POSITION) return
        notifyItemChanged(index)
        listener?.onItemCheck(index, entry)
    }
}

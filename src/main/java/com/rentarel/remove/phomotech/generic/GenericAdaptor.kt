/*
 * Drives a RecyclerView from a list of item models that each name their own ItemType. setItem
 * records one ItemType per layout id, and that id also serves as the view type, so
 * onCreateViewHolder can find the ItemType to inflate. Binding is handed back to the model along
 * with the shared click listener.
 */
package com.rentarel.remove.phomotech.generic

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.collections.emptyList

class GenericAdaptor<T : ItemViewModel> : RecyclerView.Adapter<BaseViewHolder>() {

    var items: List<T> = emptyList()

    var itemClickListener: ((position: Int, data: Any?) -> Unit)? = null

    var type: SparseArray<ItemType> = SparseArray()

    fun setItem(items: List<T>) {
        val array = SparseArray<ItemType>()
        // Items with the same layout id share one entry; a later ItemType overwrites an earlier
        // one.
        items.map { itemType -> array.put(itemType.itemType.layout, itemType.itemType) }
        this.items = items
        this.type = array
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only layout ids registered by the last setItem call can be found here.
        return type.get(viewType).createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemType = items[position].itemType
        itemType.bind(items[position], holder, position, itemClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.layout
    }


}

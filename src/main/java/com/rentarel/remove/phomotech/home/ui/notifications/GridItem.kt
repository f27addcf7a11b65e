/*
 * List row model for the item_card layout that writes a title, a value string and a background
 * drawable into the row's views, and reports taps with its position and destination.
 */
package com.rentarel.remove.phomotech.home.ui.notifications

import android.widget.ImageView
import android.widget.TextView
import com.rentarel.remove.phomotech.Destination
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.generic.BaseViewHolder
import com.rentarel.remove.phomotech.generic.ItemType
import com.rentarel.remove.phomotech.generic.ItemViewModel

class GridItem(
    val title: String, var value: String, val drawableResource: Int,
    val destination: Destination? = null
) : ItemViewModel() {

    override val itemType: ItemType = ItemType(R.layout.item_card)

    /**
     * Because bind copies value into the view, changing the mutable value has no visible effect
     * until bind runs again for this item.
     */
    override fun bind(
        holder: BaseViewHolder, position: Int,
        itemClickListener: ((position: Int, data: Any?) -> Unit)?
    ) {
        holder.view.findViewById<TextView>(
            R.id.textView5
        ).text = title
        holder.view.findViewById<TextView>(
            R.id.textView6
        ).text = value
        holder.view.findViewById<ImageView>(R.id.imageView3).
        setBackgroundResource(drawableResource)
        // A tap passes destination as the data argument, which is null when none was given; with
        // no listener the tap does nothing.
        holder.view.rootView.setOnClickListener {
            itemClickListener?.invoke(position, destination)
        }
    }
}

/*
 * List row model for the item_settings layout that shows a title with an optional subtitle and
 * reports taps with its position and destination.
 */
package com.rentarel.remove.phomotech.home.ui.notifications

import android.view.View
import android.widget.TextView
import com.rentarel.remove.phomotech.Destination
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.generic.BaseViewHolder
import com.rentarel.remove.phomotech.generic.ItemType
import com.rentarel.remove.phomotech.generic.ItemViewModel

class ItemTitle(val title: String, val subtitle: String = "", val destination: Destination? = null) : ItemViewModel() {

    override val itemType: ItemType = ItemType(R.layout.item_settings)

    override fun bind(holder: BaseViewHolder, position: Int, itemClickListener: ((position: Int, data: Any?) -> Unit)?) {
        holder.view.findViewById<TextView>(R.id.item_title).text = title
        // An empty subtitle, the default, hides the subtitle view with GONE so it takes no space;
        // a non-empty one sets VISIBLE again, since a reused holder may still carry GONE from an
        // earlier bind.
        if (subtitle.length > 0) {
            holder.view.findViewById<TextView>(R.id.item_title_subtitle).visibility = View.VISIBLE
            holder.view.findViewById<TextView>(R.id.item_title_subtitle).text = subtitle
        } else
            holder.view.findViewById<TextView>(R.id.item_title_subtitle).visibility = View.GONE
        // The data argument is destination, or null when none was given.
        holder.view.rootView.setOnClickListener {
            itemClickListener?.invoke(position, destination)
        }
    }
}

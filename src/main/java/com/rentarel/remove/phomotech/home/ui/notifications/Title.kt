/*
 * Describes a full-width section heading row. bind writes heading into the holder's item_heading
 * text view, and itemType ties the row to the item_settings_title layout. bind uses neither the
 * optional destination nor the click listener.
 */
package com.rentarel.remove.phomotech.home.ui.notifications

import android.view.View
import android.widget.TextView
import com.rentarel.remove.phomotech.Destination
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.generic.BaseViewHolder
import com.rentarel.remove.phomotech.generic.ItemType
import com.rentarel.remove.phomotech.generic.ItemViewModel

class Title(  val heading: String, val destination: Destination? = null): ItemViewModel() {
    override fun bind(holder: BaseViewHolder, position :Int,itemClickListener: ((position: Int, data: Any?) -> Unit)?) {
        val root: View = holder.view
        val title: TextView = root.findViewById(R.id.item_heading)
        title.text = heading
    }

    override val itemType: ItemType = ItemType(R.layout.item_settings_title)
}

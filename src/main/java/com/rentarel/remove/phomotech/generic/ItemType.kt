/*
 * Ties a layout resource id to holder creation: it inflates the layout without attaching it to the
 * parent, and forwards binding to the item model itself.
 */
package com.rentarel.remove.phomotech.generic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class ItemType(val layout: Int) {
    fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(inflateMe(parent))
    }

    private fun inflateMe(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    fun <T : ItemViewModel> bind(t: T, holder: BaseViewHolder, position: Int, itemClickListener: ((position: Int, data: Any?) -> Unit)?) {
        t.bind(holder, position, itemClickListener)
    }

}

/*
 * Base for list items: each one supplies its ItemType and binds its own holder.
 */
package com.rentarel.remove.phomotech.generic

abstract class ItemViewModel {

    abstract val itemType: ItemType

    abstract fun bind(holder: BaseViewHolder, position: Int, itemClickListener: ((position: Int, data: Any?) -> Unit)?)

}

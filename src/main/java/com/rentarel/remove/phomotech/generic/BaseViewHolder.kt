/*
 * Plain RecyclerView holder that exposes its row view to item models.
 */
package com.rentarel.remove.phomotech.generic

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view)

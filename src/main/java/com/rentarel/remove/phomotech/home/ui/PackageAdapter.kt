/*
 * Shows packages in a RecyclerView, where each row gives the app's name, version and icon and
 * passes taps to IPackageClick, and shows one placeholder row when the list is empty. getItemCount
 * and getItemViewType decide the row kind together: an empty list gives a single empty-header row
 * whose button opens the store listing, while for a non-empty list each position binds the package
 * at the same index. Icons come from the PHunter passed in and are looked up by package name each
 * time a row is bound.
 */
package com.rentarel.remove.phomotech.home.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.home.ui.home.IPackageClick
import com.rentarel.remove.phomotech.packagefinder.PHunter
import github.nisrulz.packagehunter.PkgInfo
import java.text.SimpleDateFormat
import java.util.Date

class PackageAdapter(
    private val context: Context,
    private val packageList: List<PkgInfo>,
    private val hunter: PHunter,
    private val iPackageClick: IPackageClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Captured once at construction; getItemViewType reads this instead of packageList.
     */
    private var count = packageList.size
    /**
     * Placeholder row for an empty list; its button starts rateus.
     */
    private class HeaderViewHolderEmpty(view: View) : RecyclerView.ViewHolder(view) {
        var rate_us: Button = view.findViewById(R.id.rate_us)
    }

    private class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txt_planned: TextView? = null
        var txt_completed: TextView? = null
        var txt_inprogress: TextView? = null
        var txt_needsreview: TextView? = null


    }

    /**
     * One package row: name, version text, app icon and the uninstall button.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.textView37)
        var desc: TextView = view.findViewById(R.id.textView38)
        var icon: ImageView = view.findViewById(R.id.imageView19)
        var uninstallIcon: ImageView = view.findViewById(R.id.imageView20)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView: View
        val viewHolder: RecyclerView.ViewHolder?
        if (viewType == TYPE_ITEM) {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.packages_item, parent, false)
            viewHolder = MyViewHolder(itemView)
        } else if (viewType == TYPE_HEADER_EMPTY) {
            itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.header_item_no_issues, parent, false)
            viewHolder = HeaderViewHolderEmpty(itemView)
        } else if (viewType == TYPE_HEADER) {
            itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.header_item, parent, false)
            viewHolder = HeaderViewHolder(itemView)
        } else {
            viewHolder = null
        }
        // Only the three known types create a holder; any other type leaves null here and the !!
        // throws.
        return viewHolder!!

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        // Binding goes by the holder's class, not the view type; HeaderViewHolder rows get nothing
        // bound.
        if (holder is HeaderViewHolder) {
        } else if (holder is HeaderViewHolderEmpty) {

            holder.rate_us.setOnClickListener(View.OnClickListener {
                rateus()
            })
        } else if (holder is MyViewHolder) {
            // Position is used directly as the list index because no header row comes before the
            // packages when the list is non-empty.
            val packageItem = packageList[position]
            holder.title.text = packageItem.appName
            holder.desc.text =
                "Version - " + packageItem.versionName
            holder.icon.setImageDrawable(hunter.getIconForPkg(packageItem.packageName))
            // Listeners are set again on every bind, so a recycled holder reports the package name
            // of the row it now shows.
            holder.uninstallIcon.setOnClickListener {
                iPackageClick.uninstall(packageItem.packageName)
            }
            holder.itemView.setOnClickListener {
                iPackageClick.openSheet(packageItem.packageName)
            }

        }
    }

    /**
     * Opens the store listing through the market scheme and falls back to the web listing when no
     * activity handles that scheme.
     */
    private fun rateus() {
        val uri =
            Uri.parse("market://details?id=com.rentarel.remove.phomotech")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.rentarel.remove.phomotech")
                )
            )
        }

    }


    /**
     * With an empty list, count is 0, so position 0 becomes TYPE_HEADER_EMPTY; with three
     * packages, positions 0 to 2 are all TYPE_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && count == 0) {
            TYPE_HEADER_EMPTY
        } else {
            TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row, so that the placeholder can be shown.
        return if (packageList.isEmpty()) {
            1
        } else {
            packageList.size
        }
    }


    /**
     * Formats epoch milliseconds as month/day/year using the default locale and time zone.
     */
    private fun getTime(time: Long): String {
        val sfd = SimpleDateFormat("MM/dd/yyyy")
        return sfd.format(Date(time))
    }

    /**
     * View type ids shared by onCreateViewHolder and getItemViewType.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_HEADER_EMPTY = 1
        private const val TYPE_ITEM = 2
    }
}

/*
 * Describes a titled list dialog as a Destination; list may be null, and listner defaults to null.
 */
package com.rentarel.remove.phomotech

import android.content.DialogInterface
import com.crowdfire.cfalertdialog.CFAlertDialog.CFAlertStyle

data class AlertListDialog(
    val list:Array<String>?,
    val styleType:CFAlertStyle,
    val title:String,
    val listner:DialogInterface.OnClickListener? = null
):Destination()

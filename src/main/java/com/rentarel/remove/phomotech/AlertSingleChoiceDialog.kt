/*
 * Describes a single-choice dialog as a Destination; position is an index into items, and onClick
 * has no default.
 */
package com.rentarel.remove.phomotech

import android.content.DialogInterface
import com.crowdfire.cfalertdialog.CFAlertDialog.CFAlertStyle

/**
 * As a data class holding an Array, equality compares items by reference.
 */
data class AlertSingleChoiceDialog (
    val title:String = "That was great",
    val styleType: CFAlertStyle = CFAlertStyle.ALERT,
    val items:Array<String>,
    val position:Int,
    val onClick: DialogInterface.OnClickListener
):Destination()

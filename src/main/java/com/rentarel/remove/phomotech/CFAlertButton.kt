/*
 * Describes one CFAlertDialog button: its text, colours, style, alignment and a click callback
 * that gets the dialog and an Int.
 */
package com.rentarel.remove.phomotech

import android.content.DialogInterface
import android.graphics.Color
import com.crowdfire.cfalertdialog.CFAlertDialog.CFAlertActionAlignment
import com.crowdfire.cfalertdialog.CFAlertDialog.CFAlertActionStyle

data class CFAlertButton(
    val buttonText:String,
    val buttonTextColor:Int = Color.WHITE,
    val buttonBackgroundColor:Int = Color.WHITE,
    val buttonStyle:CFAlertActionStyle = CFAlertActionStyle.DEFAULT,
    val buttonAlignment:CFAlertActionAlignment = CFAlertActionAlignment.JUSTIFIED,
    val listner:(DialogInterface,Int)->Unit
)

/*
 * Describes a CFAlertDialog as a Destination; every field but buttonList has a default, and the
 * style defaults to bottom sheet.
 */
package com.rentarel.remove.phomotech

import com.crowdfire.cfalertdialog.CFAlertDialog.CFAlertStyle

data class AlertDialog(
    val title:String = "That was great",
    val message:String = "Looks easy right!! Do you mind sharing a feedback or share with friends",
    val styleType:CFAlertStyle = CFAlertStyle.BOTTOM_SHEET,
    val buttonList:List<CFAlertButton>,
):Destination()

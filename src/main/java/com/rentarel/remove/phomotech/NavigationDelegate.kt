/*
 * Lists the platform operations MainNavigator forwards to: starting activities, swapping
 * fragments, supplying a Context, and showing CFAlertDialog list, alert and single-choice dialogs.
 * Defaults let callers omit push (true), the list listener (null) and the preselected position
 * (0).
 */
package com.rentarel.remove.phomotech

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.Fragment
import com.crowdfire.cfalertdialog.CFAlertDialog

interface NavigationDelegate {
    fun launchActivity(intent: Intent?)
    fun launchFragment(selectedFragment: Fragment?, push: Boolean = true)
    fun getContextS(): Context
    fun launchListDialog(list: Array<String>?, styleType: CFAlertDialog.CFAlertStyle, title: String, listner: DialogInterface.OnClickListener? = null)
    fun launchAlertDialog(title: String, message: String, styleType: CFAlertDialog.CFAlertStyle, buttonList: List<CFAlertButton>)
    fun launchSingleChoiceAlert(title: String, styleType: CFAlertDialog.CFAlertStyle, item: Array<String>, onclick: DialogInterface.OnClickListener, position: Int = 0)
}

/*
 * Base for activities that show one BasePackageFragment screen at a time in R.id.frame_layout, and
 * that serve as the NavigationDelegate and FragmentDelegation those screens call back into.
 * onCreate logs a landing event under the subclass's getTag() and then builds the MainNavigator.
 * navigator() returns that navigator, so it can only be used after onCreate has run. Fragment
 * requests go through loadFragment, which tracks the shown screen in currentFragment. The dialog
 * methods build a CFAlertDialog from their arguments and show it straight away.
 */
package com.rentarel.remove.phomotech.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.rentarel.remove.phomotech.CFAlertButton
import com.rentarel.remove.phomotech.FragmentDelegation
import com.rentarel.remove.phomotech.MainNavigator
import com.rentarel.remove.phomotech.Navigation
import com.rentarel.remove.phomotech.NavigationDelegate
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.analytics.AnlyticsUtils
import com.rentarel.remove.phomotech.home.ui.BasePackageFragment

abstract class BaseActivity : AppCompatActivity(), NavigationDelegate, FragmentDelegation {

    protected var currentFragment: BasePackageFragment? = null
    /**
     * lateinit: reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var navigator: MainNavigator
        protected set
    /**
     * Every fragment is added under this one tag. Because each load uses replace, only one such
     * fragment sits in the container at a time.
     */
    private val TAG_CURRENT_FRAGMENT = "CurrentFragment"
    val MY_REQUEST_CODE = 9101


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getTag() is abstract, so the subclass's value is what appears as screen_name.
        AnlyticsUtils.sendBasicEvent(AnlyticsUtils.EventNames.EVENT_SCREEN_LANDING, getTag())
        navigator = MainNavigator(this)

    }

    override fun launchActivity(intent: Intent?) {
        startActivity(intent)
    }

    override fun getContextS(): Context = this

    private fun loadFragment(selectedFragment: Fragment?, push: Boolean = true) {
        // Null fragments and fragments that are not BasePackageFragment are ignored without any
        // error.
        if (selectedFragment != null && selectedFragment is BasePackageFragment) {
            val ft = supportFragmentManager.beginTransaction()
            if (push) {
                // The first screen is never put on the back stack because currentFragment is still
                // null. Later pushes record an entry named after the outgoing fragment's class.
                if (currentFragment != null)
                    ft.addToBackStack(currentFragment!!.javaClass.simpleName)
            }
            // currentFragment is updated before the commit, so it names the new screen even though
            // the transaction runs asynchronously.
            currentFragment = selectedFragment
            ft.replace(R.id.frame_layout, selectedFragment, TAG_CURRENT_FRAGMENT)
            // This still commits after onSaveInstanceState, but the transaction can be lost if the
            // activity is later restored.
            ft.commitAllowingStateLoss()
        }
    }


    override fun launchFragment(selectedFragment: Fragment?, push: Boolean) {
        loadFragment(selectedFragment, push)
    }

    override fun navigator(): Navigation {
        return navigator
    }

    override fun launchListDialog(
        list: Array<String>?,
        styleType: CFAlertDialog.CFAlertStyle,
        title: String,
        listner: DialogInterface.OnClickListener?
    ) {
        val builder = CFAlertDialog.Builder(this)
        builder.setDialogStyle(styleType)
        builder.setTitle(title)
        builder.setItems(list, listner)
        builder.show()
    }

    override fun launchAlertDialog(
        title: String,
        message: String,
        styleType: CFAlertDialog.CFAlertStyle,
        button: List<CFAlertButton>
    ) {
        val builder = CFAlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setDialogStyle(styleType)
        // Buttons are added in list order. Each Kotlin listner lambda is wrapped in a
        // DialogInterface.OnClickListener that passes on the dialog and the clicked index. A null
        // listner adds the button with no listener.
        button.forEach {
            builder.addButton(
                it.buttonText,
                it.buttonTextColor,
                it.buttonBackgroundColor,
                it.buttonStyle,
                it.buttonAlignment,
                it.listner?.let { it1 -> DialogInterface.OnClickListener { dialog, which -> it1.invoke(dialog, which) } })
        }
        builder.show()
    }

    override fun launchSingleChoiceAlert(
        title: String,
        styleType: CFAlertDialog.CFAlertStyle,
        item: Array<String>,
        onclick: DialogInterface.OnClickListener,
        selectedPosiion: Int
    ) {
        val dialog = CFAlertDialog.Builder(this)
        dialog.setTitle(title)
        dialog.setDialogStyle(styleType)
        // selectedPosiion is the index in item that starts out checked.
        dialog.setSingleChoiceItems(item, selectedPosiion, onclick)
        dialog.show()
    }

    /**
     * The screen name that onCreate sends with the landing event.
     */
    abstract fun getTag(): String
}

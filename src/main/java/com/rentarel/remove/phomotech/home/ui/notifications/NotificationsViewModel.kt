/*
 * View model that holds one fixed text string, exposed as read-only LiveData backed by a private
 * mutable one.
 */
package com.rentarel.remove.phomotech.home.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NotificationsViewModel : ViewModel() {
    private val _text = MutableLiveData<String>().apply {
        value = "This is notifications Fragment"
    }
    val text: LiveData<String> = _text
}

/*
 * Plain mutable holder for one onboarding page's image id, title and description.
 */
package com.rentarel.remove.phomotech.onboarding

data class OnBoardItem(var imageID: Int = 0, var title: String? = null, var description: String? = null)

/*
 * Implementers supply a Navigation through navigator(), which is the only member.
 */
package com.rentarel.remove.phomotech

interface FragmentDelegation {
    fun navigator(): Navigation
}

/*
 * Address callback that ignores its result, used where a call needs a callback but the address is
 * not used.
 */
package fr.elnobex.edl.app.ui

import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote

object NoOpAddressCallback : (AddressRemote?) -> Unit {
    override fun invoke(address: AddressRemote?) {}
}

/*
 * Holds a list of purchase packages as LiveData: writers push lists through addPurchasePackages,
 * and observers read the read-only packages view.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.revenuecat.purchases.Package

class PurchaseViewModel : ViewModel() {

    private val _packages = MutableLiveData<List<Package>>()
    val packages: LiveData<List<Package>> = _packages

    fun addPurchasePackages(packages: List<Package>) {
        // postValue may be called off the main thread and delivers on the main thread; rapid
        // successive posts can collapse so that only the last list is observed.
        _packages.postValue(packages)
    }
}

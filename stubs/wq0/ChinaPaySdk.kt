/*
 * Stand-in for the bank-card payment SDK's entry (a payment service that can't be had here): it takes
 * the order that the agent screen hands it and starts no payment, as no card-payment app is on this
 * machine, so every order stays unpaid; the agent screen then ends as cancelled when the user comes back.
 */
package wq0

import android.app.Activity

object ChinaPaySdk {
    /** The orders handed over, oldest first. */
    @JvmStatic
    val orders = ArrayList<String?>()

    @JvmStatic
    fun pay(activity: Activity, spId: String?, sysProvider: String?, orderInfo: String?, mode: String) {
        orders.add(orderInfo)
    }
}

/*
 * Callbacks fired by BillingManager after a purchase is handled or a restore query finishes.
 */
package com.talmelin.pixel.pllib.lib.billing;

public interface BillingOverListener {
    public void billingIsOver();
    public void restoreIsOver();

}

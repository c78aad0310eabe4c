/*
 * Carries one boolean, requestStart, given at construction and read or changed through its
 * accessors; the field is package-visible.
 */
package com.cyrelio.comictranslator.model.eventbus;

public class ReChargeEvent {

    boolean requestStart;

    public ReChargeEvent(boolean requestStart) {
        this.requestStart = requestStart;
    }

    public boolean isRequestStart() {
        return requestStart;
    }

    public void setRequestStart(boolean requestStart) {
        this.requestStart = requestStart;
    }
}

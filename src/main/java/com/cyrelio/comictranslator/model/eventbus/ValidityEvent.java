/*
 * Carries a single long effectiveTime given at construction, with accessors to read or replace it;
 * toString includes the value.
 */
package com.cyrelio.comictranslator.model.eventbus;

public class ValidityEvent {

    long effectiveTime;

    public ValidityEvent(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    @Override
    public String toString() {
        return "ValidityEvent{" +
                "effectiveTime=" + effectiveTime +
                '}';
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

}

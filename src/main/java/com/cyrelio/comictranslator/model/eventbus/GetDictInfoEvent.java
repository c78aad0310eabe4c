/*
 * Carries one DictInfo in a public field, which callers read or replace directly since there is no
 * getter.
 */
package com.cyrelio.comictranslator.model.eventbus;

import com.cyrelio.comictranslator.model.received.DictInfo;

public class GetDictInfoEvent {

    public DictInfo dictInfo;

    public GetDictInfoEvent(DictInfo dictInfo) {
        this.dictInfo = dictInfo;
    }


    @Override
    public String toString() {
        return "GetDictInfoEvent{" +
                "dictInfo=" + dictInfo +
                '}';
    }
}

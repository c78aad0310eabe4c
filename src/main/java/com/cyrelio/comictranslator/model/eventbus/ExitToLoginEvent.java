/*
 * A marker with no data; its class alone carries the meaning.
 */
package com.cyrelio.comictranslator.model.eventbus;

public class ExitToLoginEvent {

    public ExitToLoginEvent() {

    }

}

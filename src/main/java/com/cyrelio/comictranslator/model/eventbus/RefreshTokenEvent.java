/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.cyrelio.comictranslator.model.eventbus;

public class RefreshTokenEvent {
}

/*
 * Declares the binding-variable id table, whose only id is _all with value 0.
 */
package com.cyrelio.comictranslator;

public class BR {
    public static final int _all = 0;
}

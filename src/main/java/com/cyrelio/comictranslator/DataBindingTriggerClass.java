package com.cyrelio.comictranslator;

/**
 * Empty class with no members.
 */
public class DataBindingTriggerClass {
}

/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.common.commonutils.model;

public class AdEvent {
}

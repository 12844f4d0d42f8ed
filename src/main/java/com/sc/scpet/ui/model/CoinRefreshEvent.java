/*
 * Empty class with no fields or methods.
 */
package com.sc.scpet.ui.model;

public class CoinRefreshEvent {
}

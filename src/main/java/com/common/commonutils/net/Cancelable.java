/*
 * Single-method contract for dropping pending work; CallbackWrapper implements it by nulling its
 * callback.
 */
package com.common.commonutils.net;

public interface Cancelable {

    void cancel();
}

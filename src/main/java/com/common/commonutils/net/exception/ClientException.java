/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package com.common.commonutils.net.exception;

public class ClientException extends Exception {
}

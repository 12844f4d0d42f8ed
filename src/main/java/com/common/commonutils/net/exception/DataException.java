/*
 * IOException subtype that the response converter throws when a response body is empty.
 */
package com.common.commonutils.net.exception;

import java.io.IOException;

public class DataException extends IOException {
}

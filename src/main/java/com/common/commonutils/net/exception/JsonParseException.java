/*
 * IOException subtype raised when a response is not valid JSON or will not bind to the target
 * type, optionally wrapping the cause.
 */
package com.common.commonutils.net.exception;

import java.io.IOException;

public class JsonParseException extends IOException {

    public JsonParseException() {
    }

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for the QQ login SDK's error (com.tencent.tauth.UiError), which no registry serves.
package com.tencent.tauth;

public class UiError {
    public String errorDetail;
}

/*
 * Builds a Uri from a type code, a package name and a string.
 */
package app.ui.download;

import android.net.Uri;

public interface UriProvider {
    Uri buildUri(int type, String pkgName, String ctx);
}

// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which no registry serves:
// no local proxy is run; getProxyUrl hands back the URL itself to play.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}

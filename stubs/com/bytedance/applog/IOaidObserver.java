// Stand-in for ByteDance's AppLog analytics SDK (an analytics service, not rebuilt): the OAID
// observer; the stand-in has no OAID to report, so it is never called.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}

// Stand-in for ByteDance's AppLog analytics SDK (an analytics service, not rebuilt): its log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}

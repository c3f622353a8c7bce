// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.performance;

/**
 * The engine stand-in reports no performance data, so the monitor has no calls.
 */
public interface IWXApmMonitorAdapter {
}

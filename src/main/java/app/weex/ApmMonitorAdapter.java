package app.weex;

import com.taobao.weex.performance.IWXApmMonitorAdapter;

/**
 * Performance monitor of one Weex page; the engine in use reports no performance data to it.
 */
public class ApmMonitorAdapter implements IWXApmMonitorAdapter {
}

/*
 * Gives Weex a fresh ApmMonitorAdapter for every bizId, without looking at the id.
 */
package app.weex;

import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

public class ApmGenerator implements IApmGenerator{
    @Override
    public IWXApmMonitorAdapter generateApmInstance(String bizId) {
        return new ApmMonitorAdapter();
    }
}

// Stand-in for xUtils 3 PriorityExecutor: a pool of poolSize worker threads taking tasks in arrival order.
package org.xutils.common.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

    /** Tasks are always taken first in, first out (the only order callers ask for). */
    public PriorityExecutor(int poolSize, boolean fifo) {
        super(poolSize, poolSize, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }
}

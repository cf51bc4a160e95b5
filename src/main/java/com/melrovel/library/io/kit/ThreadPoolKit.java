/*
 * Builds a ThreadPoolExecutor whose worker threads are daemons with numbered names.
 */
package com.melrovel.library.io.kit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolKit {

    /**
     * 创建线程池，线程以 name-序号 命名
     */
    public static ExecutorService createThreadPoolExecutor(int corePoolSize, int maximumPoolSize, int keepAliveTime,
                                                           TimeUnit unit, final String name) {
        // A SynchronousQueue holds no tasks. Each submit either goes to an idle thread or starts a
        // new one, up to maximumPoolSize; past that, the default policy throws
        // RejectedExecutionException.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new SynchronousQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Names run name-1, name-2 and so on, from one counter shared by all threads of
                // this pool.
                Thread thread = new Thread(r, name + "-" + count.getAndIncrement());
                // Daemon threads do not keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}

package app.ads;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 广告分发器抽象基类
 * <p>
 * 实现了 ResultListener 和 LoadCallback 接口，提供广告结果分发的通用逻辑。
 * 按 key 维护 BoundedTaskQueue，通过 key 关联广告结果与待处理回调。
 * 子类负责定义 key 映射、队列容器和回调分发。
 * </p>
 *
 * 核心功能：
 *   - completed 集合阻止已完成的 key 再次提交
 *   - retryLater 延迟补充加载
 */
abstract class AbstractDispatcher implements ResultListener, LoadCallback {
    protected final RatingManager context;
    protected final Logger logger;
    /** 队列同步锁 */
    protected final Object lock;
    /** 消费者队列容器（key → BoundedTaskQueue） */
    protected final Map entries;
    /** 待处理回调映射 */
    protected final Map pending;
    /** 已完成 key 集合 */
    protected final Set completed;

    /**
     * 构造广告调度器
     *
     * @param context 运行时上下文
     */
    AbstractDispatcher(RatingManager context) {
        this.context = context;
        this.logger = context.getLogger();
        this.lock = new Object();
        this.entries = createEntries();
        this.pending = new HashMap();
        this.completed = new HashSet();
    }

    /**
     * 根据 key 获取对应的消费者队列
     *
     * @param key 键
     * @return BoundedTaskQueue 或 null
     */
    private BoundedTaskQueue getEntry(AdListener3 key) {
        return (BoundedTaskQueue) entries.get(key);
    }

    /**
     * 广告加载完成回调
     * <p>
     * 如果 key 仍在 pending 中，通过 deliver 分发给监听器，随后触发补充加载。
     * 否则放入消费者队列供后续请求获取。
     * 标记 key 为 completed。
     * </p>
     *
     * @param item 完成的广告项
     */
    protected void complete(AdItem item) {
        AdListener3 key;
        Object listener;
        boolean fromPending;
        synchronized (this.lock) {
            key = keyOf(item);
            listener = this.pending.get(key);
            fromPending = (listener != null);
            pending.remove(key);
            this.completed.add(key);

            if (!fromPending) {
                getEntry(key).offer(item);
                this.logger.info(
                        NativeStrings.decode(""),
                        NativeStrings.decode("")
                                + item
                );
            } else {
                this.logger.info(
                        NativeStrings.decode(""),
                        NativeStrings.decode("")
                );
            }
        }
        if (fromPending) {
            logger.info(
                    NativeStrings.decode(""),
                    NativeStrings.decode("")
                            + item
            );
            try {
                deliver(listener, item);
            } catch (Throwable t) {
                context.getLogger().error(
                        NativeStrings.decode(""),
                        NativeStrings.decode(""),
                        t
                );
            }
            cancel(item);
        }
        logger.info(
                NativeStrings.decode(""),
                NativeStrings.decode("")
                        + item
        );
    }

    /**
     * 检查指定 key 的消费者队列是否已满
     *
     * @param key 键
     * @return true 表示队列已满（有可用项）
     */
    public boolean isActive(AdListener3 key) {
        synchronized (this.lock) {
            boolean result = getEntry(key).isFull();
            return result;
        }
    }

    /**
     * 从消费者队列中弹出队头元素
     *
     * @param key 键
     * @return AdItem 或 null
     */
    public AdItem getHead(AdListener3 key) {
        synchronized (this.lock) {
            AdItem item = getEntry(key).poll();
            return item;
        }
    }

    /**
     * 为该广告项的 key 触发补充加载
     *
     * @param item 广告项
     */
    void cancel(AdItem item) {
        retryLater(this.keyOf(item));
    }

    /**
     * 广告加载失败回调
     * <p>
     * 从 pending 中移除对应的监听器，标记 key 为 completed，
     * 并通过 deliverFailure 通知监听器失败原因。
     * </p>
     *
     * @param key      加载失败的键
     * @param errorCode 错误码
     */
    protected void fail(AdListener3 key, int errorCode) {
        this.logger.info(
                NativeStrings.decode(""),
                NativeStrings.decode("")
                        + key + NativeStrings.decode("")
                        + errorCode
        );
        Object listener;
        synchronized (this.lock) {
            listener = pending.remove(key);
            this.completed.add(key);
        }

        if (listener != null) {
            try {
                deliverFailure(listener, key, errorCode);
            } catch (Throwable t) {
                this.context.getLogger().error(
                        NativeStrings.decode(""),
                        NativeStrings.decode(""),
                        t
                );
            }
        }
    }

    /**
     * 注册一个待处理的回调到 pending 映射
     *
     * @param key 键
     * @param callback 回调对象
     */
    public void put(AdListener3 key, Object callback) {
        synchronized (this.lock) {
            if (pending.containsKey(key)) {
                logger.error(
                        NativeStrings.decode(""),
                        NativeStrings.decode("")
                );
            }
            pending.put(key, callback);
        }
    }

    /**
     * 填充消费者队列
     * <p>
     * 检查指定 key 的队列剩余容量，对每个空槽位触发 retryLater。
     * </p>
     *
     * @param key 键（为 null 时跳过）
     */
    public void flush(AdListener3 key) {
        if (key == null) {
            return;
        }
        int space;
        synchronized (this.lock) {
            BoundedTaskQueue queue = getEntry(key);
            space = (queue != null)
                    ? (queue.getCapacity() - queue.size())
                    : 0;
        }
        if (space > 0) {
            for (int i = 0; i < space; i++) {
                retryLater(key);
            }
        }
    }

    /**
     * 检查 key 是否已经完成（在 completed 集合中）
     *
     * @param key 键
     * @return true 表示已完成
     */
    boolean isCompleted(AdListener3 key) {
        synchronized (this.lock) {
            return this.completed.contains(key);
        }
    }

    /**
     * 延迟重试（500ms 后）
     * <p>
     * 仅当设置开关启用且队列未满时才重试。
     * 通过 TaskHandler 延迟 500ms 发起广告加载。
     * </p>
     *
     * @param key 要重试的键
     */
    public void retryLater(AdListener3 key) {
        if (context.getSetting(
                SettingsRegistry.boolSetting07).booleanValue()) {
            if (!isActive(key)) {
                logger.info(
                        NativeStrings.decode(""),
                        NativeStrings.decode("")
                                + key
                                + NativeStrings.decode("")
                );
                context.getHandler().schedule(
                        newTask(key),
                        AdKind.DEFAULT,
                        500L
                );
            }
        }
    }

    /**
     * 根据 key 创建对应的 AdTask
     * <p>由子类实现。</p>
     *
     * @param key 键
     * @return 新建的 AdTask
     */
    abstract AdTask newTask(AdListener3 key);

    /**
     * 根据广告项获取对应的 key
     * <p>由子类实现。</p>
     *
     * @param item 广告项
     * @return 对应的键
     */
    abstract AdListener3 keyOf(AdItem item);

    /**
     * 创建消费者队列容器
     * <p>由子类实现。</p>
     *
     * @return 消费者队列容器
     */
    abstract Map createEntries();

    /**
     * 将广告结果分发给监听器
     * <p>由子类实现。</p>
     *
     * @param listener 监听器（原始 Object，需类型转换）
     * @param resource 广告资源
     */
    abstract void deliver(Object listener, AdItem resource);

    /**
     * 将失败信息分发给监听器
     * <p>由子类实现。</p>
     *
     * @param listener 监听器
     * @param key      失败的键
     * @param errorCode 错误码
     */
    abstract void deliverFailure(Object listener, AdListener3 key, int errorCode);

    /**
     * 尝试提交一个新的广告请求
     * <p>
     * 如果 key 未在 completed 集合中，将其加入 pending。
     * </p>
     *
     * @param key      广告请求的键
     * @param listener 回调监听器
     * @return true 表示成功提交，false 表示已在 completed 中
     */
    public void onResult(String result) {
    }

    public boolean offer(AdListener3 key, Object listener) {
        synchronized (this.lock) {
            boolean result = !isCompleted(key);
            if (result) {
                put(key, listener);
            }
            return result;
        }
    }
}

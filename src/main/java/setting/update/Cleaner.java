/*
 * Cleanup handle built on PhantomReference, kept in a static doubly linked list whose entry point
 * is head. clean first unlinks the instance under the class lock and then runs its thunk. Because
 * a removed node is self-linked, a later clean does nothing, so the thunk runs at most once. A
 * thunk that throws makes clean report the error and end the process.
 */
package setting.update;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 回收器类 基于java.lang.ref.PhantomReference, 以双向链表管理实例；
 * CleanerAction 通过反射调用对象的 cleaner 方法取得 Cleaner, 再调用 clean 进行清理
 * */
public class Cleaner extends PhantomReference {
    // 静态成员变量

    //引用队列
    private static final ReferenceQueue referenceQueue = new ReferenceQueue();
    //Cleaner链表的头
    private static Cleaner head = null;


    //实例变量
    private Cleaner prev;
    private Cleaner next;
    private Runnable thunk;

    /**
     * 构造函数
     */
    protected Cleaner() {
        // With a null queue the reference is never enqueued by the collector, so clean has to be
        // called directly.
        super(null, null);
    }

    /**
     * 一个辅助方法， 从链表中移除
     */
    private static synchronized boolean unlink(Cleaner cleaner) {
        // 判断是否已经清理
        if (cleaner.prev == cleaner)
            return false;
        // When the head is removed, the head moves to its prev neighbour if there is one,
        // otherwise to next.
        if (head == cleaner) {
            if (cleaner.prev != null) {
                head = cleaner.prev;
            } else {
                head = cleaner.next;
            }
        }

        // 清理自己
        if (cleaner.prev != null) {
            cleaner.prev.next = cleaner.next;
        }
        if (cleaner.next != null) {
            cleaner.next.prev = cleaner.prev;
        }
        // Linking a node to itself marks it as removed; unlink's first check sees this and returns
        // false on any later call.
        cleaner.prev = cleaner;
        cleaner.next = cleaner;
        return true;
    }

    /**
     * 清除 Cleaner 直接对外调用的方法
     */
    public void clean() {
        if (!unlink(this))//从链表中清除
            return;
        //运行 thunk 的 run 方法
        try {
            // With a null thunk, clean only unlinks.
            if (this.thunk != null)
                this.thunk.run();
        } catch (final Throwable x) {
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    if (System.err != null)
                        new Error("Cleaner terminated abnormally", x)
                                .printStackTrace();
                    // Any Throwable from the thunk is printed wrapped in an Error when System.err
                    // exists, and then the VM exits with status 1, run under doPrivileged.
                    System.exit(1);
                    return null;
                }
            });
        }
    }
}

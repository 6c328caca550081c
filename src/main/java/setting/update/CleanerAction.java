/*
 * Reflectively calls a public no-argument method named cleaner on the target, casts its result to
 * Cleaner and runs clean; any exception on the way, such as a missing method or a null result, is
 * swallowed and run returns null.
 */
package setting.update;

import java.lang.reflect.Method;
import java.security.PrivilegedAction;

final class CleanerAction implements PrivilegedAction<Object> {

    final Object target;

    CleanerAction(Object target) {
        this.target = target;
    }

    @Override
    public Object run() {
        try {
            // 尝试获取target对象中的cleaner方法  如果没有说明不是需要回收对象 不做处理
            Method cleaner = target.getClass().getMethod("cleaner");

            cleaner.setAccessible(true);
            //执行返回的 Cleaner 的 clean 方法
            Cleaner clea = (Cleaner) cleaner.invoke(target);
            clea.clean();

        } catch (Exception e) {

        }
        return null;
    }
}

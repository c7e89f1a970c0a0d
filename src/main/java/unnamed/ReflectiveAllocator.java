/*
 * Builds instances by invoking a stored static method with the class and Object.class, unless the
 * type describer reports a reason the class cannot be built.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectiveAllocator extends InstanceAllocator {
    public final Method newInstance;

    public ReflectiveAllocator(Method method) {
        this.newInstance = method;
    }

    @Override
    public final <T> T allocate(Class<T> cls) throws Exception {
        String prototype = TypeNames.describe(cls);
        // A null description means the type is allowed; anything else is logged and the call
        // returns null.
        if (prototype == null) {
            return (T) this.newInstance.invoke((Object) null, new Object[]{cls, Object.class});
        }
        Logger2.error("UnsafeAllocator is used for non-instantiable type: ".concat(prototype));
        return null;
    }
}

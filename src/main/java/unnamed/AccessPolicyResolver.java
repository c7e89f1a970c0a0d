package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;

public final class AccessPolicyResolver {

  /**
   * Resolves the final decision from a list of {@code AccessPolicy} instances. Every {@code
   * AccessPolicy} instance is independently called, and the first definitive answer is taken. If
   * each {@code AccessPolicy} call returns {@code INDECISIVE}, {@code ALLOW} is returned by
   * default.
   *
   * @param clazz class for which to check access
   * @param guards list of access policies against which to check
   * @return the first decision that is not {@code INDECISIVE}, otherwise {@code ALLOW}
   */
  public static AccessPolicy.AccessDecision resolveDecision(
      Class<?> clazz, List<AccessPolicy> guards) {
    // Guard order matters: the earliest decision that is not INDECISIVE wins, and an empty list
    // yields ALLOW.
    for (AccessPolicy guard : guards) {
      AccessPolicy.AccessDecision decision = guard.decide(clazz);
      if (decision != AccessPolicy.AccessDecision.INDECISIVE) {
        return decision;
      }
    }
    // If no decision reached, allow access.
    return AccessPolicy.AccessDecision.ALLOW;
  }

  public abstract static class AccessChecker {
    public static final AccessChecker CHECKER;

    static {
      AccessChecker checker = null;
      // canAccess is looked up reflectively only when majorVersion is at least 9, and only once,
      // during class initialization.
      if (AndroidVersion.majorVersion >= 9) {
        try {
          Class<?>[] types = {Object.class};
          Method method = AccessibleObject.class.getDeclaredMethod("canAccess", types);
          checker =
              new AccessChecker() {
                @Override
                public boolean canAccess(
                    Object instance, AccessibleObject accessible) {
                  try {
                    // Any failure while invoking the method is logged and treated as access
                    // denied.
                    return (Boolean) method.invoke(accessible, instance);
                  } catch (Exception exception) {
                    ReflectionLogger.warn("Failed invoking canAccess", exception);
                    return false;
                  }
                }
              };
        } catch (NoSuchMethodException ignore) {
        }
      }
      // When the method is unavailable, every access is reported as allowed.
      if (checker == null) {
        checker =
            new AccessChecker() {
              @Override
              public boolean canAccess(Object instance, AccessibleObject accessible) {
                return true;
              }
            };
      }
      CHECKER = checker;
    }

    public abstract boolean canAccess(Object instance, AccessibleObject accessible);
  }


}

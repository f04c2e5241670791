/*
 * Stand-in for PermissionGen's kr.co.namee.permissiongen.PermissionFail (library not served here):
 * marks the method to run when the permission request with requestCode is refused.
 */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}

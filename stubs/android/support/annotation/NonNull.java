// Replaces the support library's android.support.annotation.NonNull, which is not served in the
// version the code calls. A marker only.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}

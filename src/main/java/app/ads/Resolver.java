/*
 * Maps an ad event, a value and a start and end to a T.
 */
package app.ads;

import android.support.annotation.NonNull;

public interface Resolver<T> {

    T resolve(@NonNull AdEvent event, String value, Long start, Long end);
}

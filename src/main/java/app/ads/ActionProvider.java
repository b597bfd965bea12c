/*
 * Declares a source of Initializer subclasses, returned as a set of classes.
 */
package app.ads;

import java.util.Set;

public interface ActionProvider {

    Set<Class<? extends Initializer>> getActions();
}

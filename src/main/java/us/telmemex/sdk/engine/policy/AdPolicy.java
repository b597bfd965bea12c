/*
 * Policy with one query, isOnline, answered by whichever implementation is supplied.
 */
package us.telmemex.sdk.engine.policy;

public interface AdPolicy {

    boolean isOnline();
}

/*
 * An empty package-private class with no members or behavior.
 */
package app.ads;

@SuppressWarnings("unused")
class EmptyTag {
}

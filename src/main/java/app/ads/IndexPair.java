/*
 * Holds two int indices, both starting at -1 until they are assigned.
 */
package app.ads;

class IndexPair {

    int first = -1;
    int second = -1;
}

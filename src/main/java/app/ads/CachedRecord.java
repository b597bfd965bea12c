/*
 * Plain holder of a body, title, url and long timestamp, with no behaviour of its own.
 */
package app.ads;

class CachedRecord {

    String body;
    String title;
    String url;
    long timestamp;

}

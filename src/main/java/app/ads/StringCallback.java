package app.ads;

/**
 * Listener for {@link String} value completion callback
 *
 */
public interface StringCallback {
    /**
     * This method will be invoked with resulting value
     *
     * @param value value
     */
    void onResult(String value);

}

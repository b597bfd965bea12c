/*
 * Reports whether a promo is ready and closable, plus a message.
 */
package app.ads;

public interface PromoStatus
{
    boolean isClosable();

    boolean isReady();

    String getMessage();
}

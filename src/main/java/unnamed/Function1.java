/*
 * A function of one argument from P to R, called through invoke.
 */
package unnamed;

public interface Function1<P, R>
{
   R invoke(P input);
}

package unnamed;

// Base of the function objects; arity is the number of arguments they take.
public abstract class Lambda
{
   private final int arity;

   protected Lambda(final int arity) {
      this.arity = arity;
   }
}

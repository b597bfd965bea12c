package unnamed;

public final class Ref
{
   private Ref() {}

   // A mutable holder that a local class can write through.
   public static final class ObjectRef<T>
   {
      public T element;
   }
}

/*
 * Base token under which any two instances of the same concrete class are equal.
 */
package obrolia.task;

public abstract class Token
{
   public static final Token NONE = new IdentityToken();

   public boolean equals(Object o)
   {
      return(getClass().equals(o.getClass()));
   }

}

/*
 * Token whose equality is object identity, so each instance matches only itself.
 */
package obrolia.task;

public class IdentityToken extends Token
{

   public boolean equals(Object o)
   {
      return(this == o);
   }
}

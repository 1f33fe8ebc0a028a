/*
 * Holds two entities and a name for a collision between them, all set only by the constructor.
 * Subclasses supply the name and may override draw.
 */
package quaronia.environment.collision;

import quaronia.entity.Entity;
import obrolia.draw.RenderContext;

public abstract class CollisionPair2 {
     private Entity first;
     private Entity second;
     private String name;

     public CollisionPair2(Entity first, Entity second, String name) {
          this.first = first;
          this.second = second;
          this.name = name;
     }

     /**
      * Draws nothing by default, so a subclass without an override renders no pair.
      */
     public void draw(RenderContext ctx) {}

     public String getName() {
          return this.name;
     }

     public Entity getFirst() {
          return first;
     }

     public Entity getSecond() {
          return second;
     }



}

/*
 * A single-method callback that receives an entity to act on, in visitor style.
 */
package quaronia.entity;

public interface EntityVisitor
{
    void visit(Entity entity);
}

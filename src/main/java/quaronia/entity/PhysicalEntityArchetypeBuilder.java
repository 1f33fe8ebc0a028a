/*
 * Declares an abstract EntityArchetypeBuilder subclass that adds no members.
 */
package quaronia.entity;

public abstract class PhysicalEntityArchetypeBuilder extends EntityArchetypeBuilder {
}

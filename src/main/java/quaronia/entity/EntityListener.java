/*
 * Callbacks for an entity's life: when one is added, when a definition loads, and on activate,
 * deactivate and reset.
 */
package quaronia.entity;

public interface EntityListener
{
    void onEntityAdded(CodedEntity entity);
    void onDefinitionLoaded(EntityDefinition definition);
    void onActivate();
    void onDeactivate();
    void onReset();
}

package quaronia.environment.collision.test;

import quaronia.entity.Entity;

import obrolia.resource.ResourceBase;

/** Pair of Entities to be checked for collision.
 */
public class TestPairResource extends ResourceBase {

    public Entity firstEntity;
    public Entity secondEntity;

    /** Construct from 2 entities. */
    public TestPairResource(Entity firstEntity, Entity secondEntity) {

        this.firstEntity = firstEntity;
        this.secondEntity = secondEntity;
    }
}

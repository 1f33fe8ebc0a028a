package quaronia.entity;

/**
 * A beam fired from an emitter for a time.
 */
public interface BeamSource
{
    TrailOwner getSource2();

    void setSource(TrailOwner source);

    double getDuration();

    BeamArchetype getArchetype2();
}

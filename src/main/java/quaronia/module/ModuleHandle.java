/*
 * Describes a module's name, slot, position, coordinates, distance, render layer and driver, along
 * with its enabled state and start, stop and initialize controls, where start and stop may throw.
 * Types that also extend ModuleLifecycle share a single initialize method.
 */
package quaronia.module;

import quaronia.plugin.Driver;

import obrolia.coords.Coords;
import obrolia.coords.IPosition;
import obrolia.image.RenderLayer;

/**
 * A module
 */
public interface ModuleHandle {

    String getName();

    short getSlot();

    IPosition getLocalPosition();

    Coords getCoords();

    double getDistance();


    RenderLayer getImage();

    Driver getDriver();

    boolean isEnabled();

    void start() throws Exception;

    void stop() throws Exception;


    void initialize();
}

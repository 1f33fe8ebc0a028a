/*
 * Pairs an event with a grid cell in two public, reassignable fields that the constructor sets as
 * given.
 */
package quaronia.environment.shape.test;

import quaronia.environment.shape.GridCell;

import renlavia.util.event.DefaultEvent;

public class DeShapeHandlerPair
{

    public DefaultEvent handler = null;
    public GridCell shapeDef;

    public DeShapeHandlerPair(DefaultEvent handler, GridCell shapeDef)
    {
        this.handler = handler;
        this.shapeDef = shapeDef;
    }
}

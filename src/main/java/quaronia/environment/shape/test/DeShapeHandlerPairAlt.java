/*
 * Pairs an event with a grid cell in two public, reassignable fields; the constructor stores both,
 * nulls included.
 */
package quaronia.environment.shape.test;

import quaronia.environment.shape.GridCell;

import renlavia.util.event.DefaultEvent;

public class DeShapeHandlerPairAlt
{

    public DefaultEvent handler;
    public GridCell shapeDef;

    public DeShapeHandlerPairAlt(DefaultEvent handler, GridCell shapeDef)
    {
        this.handler = handler;
        this.shapeDef = shapeDef;
    }
}

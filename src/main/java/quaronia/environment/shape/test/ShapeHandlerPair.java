/*
 * Holds a DefaultEvent handler and a Segment together as one mutable pair whose public fields the
 * constructor sets.
 */
package quaronia.environment.shape.test;

import quaronia.environment.shape.Segment;

import renlavia.util.event.DefaultEvent;

public class ShapeHandlerPair
{

    public DefaultEvent handler = null;
    public Segment shape;

    public ShapeHandlerPair(DefaultEvent handler, Segment shape)
    {
        this.handler = handler;
        this.shape = shape;
    }
}

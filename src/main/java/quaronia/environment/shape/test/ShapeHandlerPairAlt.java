/*
 * Pairs a DefaultEvent handler with a Segment in two public fields that the constructor fills and
 * that any caller can later reassign.
 */
package quaronia.environment.shape.test;

import quaronia.environment.shape.Segment;

import renlavia.util.event.DefaultEvent;

///// ShapeHandlerPairAlt ///////////////////////////////////////////////////////
public class ShapeHandlerPairAlt
{
    public DefaultEvent handler;
    
    public Segment shape;

    /**
     * Stores both arguments as passed, null included, without checks.
     */
    public ShapeHandlerPairAlt(DefaultEvent handler, Segment shape)
    {
        this.handler = handler;
        this.shape = shape;
    }
}
///// ---- ShapeHandlerPairAlt //////////////////////////////////////////////////

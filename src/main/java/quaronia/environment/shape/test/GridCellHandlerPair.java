package quaronia.environment.shape.test;

import quaronia.environment.shape.GridCell;

import renlavia.util.event.DefaultEvent;

public class GridCellHandlerPair
{

    public DefaultEvent handler = null;
    public GridCell shapeDef;

    public GridCellHandlerPair(DefaultEvent handler, GridCell shapeDef)
    {
        this.handler = handler;
        this.shapeDef = shapeDef;
    }
}

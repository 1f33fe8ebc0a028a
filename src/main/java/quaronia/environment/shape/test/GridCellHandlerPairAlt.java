package quaronia.environment.shape.test;

import quaronia.environment.shape.GridCell;

import renlavia.util.event.DefaultEvent;

public class GridCellHandlerPairAlt
{

    public DefaultEvent handler;
    public GridCell shapeDef;

    public GridCellHandlerPairAlt(DefaultEvent handler, GridCell shapeDef)
    {
        this.handler = handler;
        this.shapeDef = shapeDef;
    }
}

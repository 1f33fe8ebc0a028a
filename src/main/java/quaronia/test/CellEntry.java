package quaronia.test;

import quaronia.environment.shape.GridCell;

import renlavia.util.event.DefaultEvent;

public class CellEntry {
    public GridCell cell;
    public DefaultEvent event;

    public CellEntry(DefaultEvent event2, GridCell cell2) {
        this.event = event2;
        this.cell = cell2;
    }
}

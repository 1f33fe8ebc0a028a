/*
 * Pairs a GridCell with the event that produced it, so GameFrame can keep it in its item list and
 * draw it.
 */
package quaronia.test;

import quaronia.environment.shape.GridCell;

import renlavia.util.event.DefaultEvent;

public class CellEntry {
    public GridCell cell;
    public DefaultEvent event;

    public CellEntry(DefaultEvent event, GridCell cell) {
        this.event = event;
        this.cell = cell;
    }
}

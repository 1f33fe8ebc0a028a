package quaronia.test;

import quaronia.environment.shape.Segment;

import renlavia.util.event.DefaultEvent;

public class ShapeEntry {
    public DefaultEvent event;
    public Segment segment;

    public ShapeEntry(DefaultEvent event2, Segment segment2) {
        this.event = event2;
        this.segment = segment2;
    }
}

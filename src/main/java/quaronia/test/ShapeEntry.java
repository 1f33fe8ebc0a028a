/*
 * Pairs a Segment with its event. GameFrame.drawSelection draws the segments of these items.
 */
package quaronia.test;

import quaronia.environment.shape.Segment;

import renlavia.util.event.DefaultEvent;

public class ShapeEntry {
    public DefaultEvent event;
    public Segment segment;

    public ShapeEntry(DefaultEvent event, Segment segment) {
        this.event = event;
        this.segment = segment;
    }
}

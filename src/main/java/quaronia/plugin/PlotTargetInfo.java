/*
 * Holds a plotted course: copies of its start point and path intersection, plus the course and
 * target bodies. Getters hand out immutable views of the stored points. The static
 * fireSegmentEvent builds a Segment and dispatches it to PlotCourseTestService.
 */
package quaronia.plugin;

import quaronia.environment.shape.Segment;
import quaronia.motion.Body;
import quaronia.plugin.test.PlotCourseTestService;

import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;

public class PlotTargetInfo
  {
    private Coords pathIntersection;
    private Coords startPoint;
    private Body courseMotion;
    private Body targetMotion;
    private int segmentId;
    
    public PlotTargetInfo(Coords start, Coords end, Body course, Body target, int segment)
      {
        // The points are copied, so later changes to the caller's Coords do not alter this info.
        startPoint = start.copy();
        pathIntersection = end.copy();
        courseMotion = course;
        targetMotion = target;
        segmentId = segment;
      }
    
    public Coords getPathIntersection() { return pathIntersection.getImmutable(); }
    
    public Coords getTargetFinalLocation()
      {
        // This reads the target body's position at the time of the call, not when the info was
        // built.
        return targetMotion.getPosition().getLocation().getImmutable();
      }
    
    public static boolean fireSegmentEvent(String s, Coords start, Coords end)
      {
        Segment seg = new Segment(start,end);
        PlotCourseTestService.dispatchSegment( new DefaultEvent(s,seg.toString()), seg );
        // The method returns true whatever the dispatch does.
        return true;
      }
  }

/*
 * Abstract segment holding start and end vertices. Subclasses may build it empty and set both ends
 * later through the protected setters.
 */
package quaronia.environment.shape;

public abstract class Segment2 {
    private Vertex start;

    private Vertex end;

    public Segment2(){
        // Nothing, for use by subclasses who call setStart() and setEnd()
    }

    public Segment2(Vertex s, Vertex e){
        setStart(s);
        setEnd(e);
    }

    public Vertex getStart(){
        return start;
    }

    public Vertex getEnd(){
        return end;
    }

    protected void setStart(Vertex v){
        start = v;
    }

    protected void setEnd(Vertex v){
        end = v;
    }
}

// Stand-in for javax.xml.bind.RootElement of the early-access (pre-1.0) XML binding runtime: marker of a bound root class.
package javax.xml.bind;

public interface RootElement extends Element {
}

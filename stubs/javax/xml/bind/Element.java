// Stand-in for javax.xml.bind.Element of the early-access (pre-1.0) XML binding runtime: marker of a bound element class.
package javax.xml.bind;

public interface Element {
}

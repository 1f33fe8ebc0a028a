/*
 * A MultiSegmentHull whose segments are stored through insertSegment and whose point test is
 * delegated to the tester from getTester. Every segment or edge iteration method here throws a
 * RuntimeException, so callers that walk segments cannot use this type.
 */
package quaronia.environment.shape;

import java.util.Iterator;

import obrolia.coords.Coords;

public class MultiGraphHull extends MultiSegmentHull
{
  @Override
  public Iterator segmentIterator(MutablePoint transform)
  {
    // Throws whatever transform is passed; nothing is iterated.
    throw new RuntimeException(decode(""));
  }

  @Override
  public void addSegment(Segment segment)
  {
    insertSegment(segment);
  }

  @Override
  public boolean intersects(Coords point, MutablePoint transform)
  {
    // The answer comes only from the tester, with the point and transform passed through
    // unchanged; stored segments are not walked.
    return getTester().test(point, transform);
  }

  @Override
  public Iterator segments() {
    throw new RuntimeException(decode(""));
  }

  @Override
  public Iterator edgesOf(MutablePoint transform) {
    throw new RuntimeException(decode(""));
  }

  @Override
  public Iterator segmentsAt(int edgeIndex, MutablePoint transform) {
    throw new RuntimeException(decode(""));
  }

  // XOR-decodes a string constant with a repeating five-value key.
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    int i = 0;
    while (i < chars.length)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 47;
          break;
        case 1:
          key = 113;
          break;
        case 2:
          key = 118;
          break;
        case 3:
          key = 8;
          break;
        default:
          key = 117;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}

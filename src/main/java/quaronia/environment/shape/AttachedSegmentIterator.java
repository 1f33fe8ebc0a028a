/*
 * Wraps an iterator of Segment objects so that each one handed out is a fresh copy carrying the
 * given owner, while the source's own segments keep their existing owners. hasNext delegates
 * directly to the source, and remove is refused.
 */
package quaronia.environment.shape;

import java.util.Iterator;

public class AttachedSegmentIterator implements Iterator {
    private Iterator source;
    private ShapeOwner attachment;

    public AttachedSegmentIterator(Iterator source, ShapeOwner attachment) {
        this.source = source;
        this.attachment = attachment;
    }

    public boolean hasNext() {
        return source.hasNext();
    }

    public Object next() {
        // Every element of the source must be a Segment, or this cast throws ClassCastException.
        Segment next = (Segment)source.next();
        // Copying first means setAttachment changes only the returned segment. With
        // ShapeBase.enabled false, a null attachment throws if the copy already has an owner.
        next = next.copy();
        next.setAttachment(attachment);

        return next;
    }

    public void remove() {
        // Removal is not supported and always throws a RuntimeException.
        throw new RuntimeException(decrypt(""));
    }

    private static String decrypt(String str)
    {
        char[] c = str.toCharArray();
        int j = 0;

        while (j < c.length)
        {
            switch (j % 5)
            {
                case 0:
                    c[j] = ((char)(c[j] ^ '|'));
                    break;
                case 1:
                    c[j] = ((char)(c[j] ^ '*'));
                    break;
                case 2:
                    c[j] = ((char)(c[j] ^ '\002'));
                    break;
                case 3:
                    c[j] = ((char)(c[j] ^ 'W'));
                    break;
                default:
                    c[j] = ((char)(c[j] ^ 'l'));
            }

            j++;
        }

        return new String(c);
    }
}

/*
 * Holds an ImageCache with two untyped values, all set once by the constructor and with no
 * accessors.
 */
package obrolia.image;

public class ImageRecord
{

    private ImageCache image;
    private Object first;
    private Object second;

    public ImageRecord(ImageCache image, Object first, Object second)
    {
        this.image = image;
        this.first = first;
        this.second = second;
    }
}

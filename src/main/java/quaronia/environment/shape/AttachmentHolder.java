/*
 * Holds a fixed owner reference and exposes it through the ShapeRef interface, with no other
 * behaviour.
 */
package quaronia.environment.shape;

public class AttachmentHolder implements ShapeRef {
    private ShapeOwner attachment;

    public AttachmentHolder(ShapeOwner attachment) {
        this.attachment = attachment;
    }

    public ShapeOwner getShape() {
        return attachment;
    }
}

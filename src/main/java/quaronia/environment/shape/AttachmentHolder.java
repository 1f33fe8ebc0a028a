package quaronia.environment.shape;

public class AttachmentHolder implements ShapeRef {
    private ParticleSystem attachment;

    public AttachmentHolder(ParticleSystem attachment) {
        this.attachment = attachment;
    }

    public ParticleSystem getShape() {
        return attachment;
    }
}

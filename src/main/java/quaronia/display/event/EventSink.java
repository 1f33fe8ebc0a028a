package quaronia.display.event;

public interface EventSink {
    public void accept(Credentials credentials);
}

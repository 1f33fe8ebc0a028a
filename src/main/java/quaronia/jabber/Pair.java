package quaronia.jabber;

public class Pair {
    private final JabberClient owner;
    /**
     * First String.
     */
    public String first;

    /**
     * Second String.
     */
    public String second;

    /**
     * Constructs a pair representing the provided values.
     */
    public Pair(JabberClient owner, String first, String second) {
        this.owner = owner;

        this.first = first;
        this.second = second;
    }
}

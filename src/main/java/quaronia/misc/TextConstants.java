package quaronia.misc;

/**
 * Holds eight string constants as interface fields, which Java makes implicitly public, static and
 * final for every implementer.
 */
public interface TextConstants {
    String textA =
            "";
    String textB =
            "";
    String textC =
            "";
    String textD =
            "";
    String textE =
            "";
    String textF =
            "";
    String textG =
            "";
    String textH =
    "";
}

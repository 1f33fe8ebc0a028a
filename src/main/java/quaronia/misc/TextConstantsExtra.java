package quaronia.misc;

/**
 * Holds nine implicitly public static final strings; seven names also exist in TextConstants, so a
 * class implementing both must qualify them.
 */
public interface TextConstantsExtra {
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
    String textG =
            "";
    String textH =
            "";
    String textI =
            "";
    String textJ =
            "";
}

/*
 * Rejects anything but ScoreEntry instances from the predicated item lists that ScoreList builds,
 * by throwing InvalidContentObjectException with a class object cached in ScoreList.elementClass
 * and loaded on the first rejection.
 */
package quaronia.config.score;

import javax.xml.bind.InvalidContentObjectException;
import javax.xml.bind.PredicatedLists;

class ElementPredicate implements PredicatedLists.Predicate {
    private ElementPredicate() {
    }

    /**
     * The ScoreBase argument is never read; callers pass null and get the same object the private
     * constructor makes.
     */
    ElementPredicate(ScoreBase marker) {
        this();
    }

	@Override
    public void check(Object element) {
        // Accepted elements return silently; a null element also fails the instanceof test and is
        // rejected.
        if (!(element instanceof ScoreEntry))
            throw new InvalidContentObjectException(element, (ScoreList.elementClass == null) ? (ScoreList.elementClass = ScoreList.loadClass(decodeLabel(""))) : ScoreList.elementClass);
    }

	// XOR-decodes an encoded string constant with a five-value repeating key.
	private static String decodeLabel(String toDecode) {
		char[] buffer = toDecode.toCharArray();
        int length = buffer.length;
        int index = 0;
        while (index < length) {
            char character = buffer[index];
            char character2 = 0;
            // The key position cycles every five characters, so index 7 uses case 2.
            int index3 = index % 5;
            switch (index3) {
                case 0:
                    character2 = (char) 30;
                    break;
                case 1:
                    character2 = (char) 95;
                    break;
                case 2:
                    character2 = (char) 50;
                    break;
                case 3:
                    character2 = (char) 9;
                    break;
                default:
                    character2 = (char) 120;
            }
            buffer[index] = (char) (character ^ character2);
            index++;
        }
		return new String(buffer);
	}
}

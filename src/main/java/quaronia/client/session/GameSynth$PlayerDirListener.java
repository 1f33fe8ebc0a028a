/*
 * Keeps a PlayerSessionService's player set in step with player state events from a state
 * direction. Code 1 adds the element and code 3 removes it. Every code, including unknown ones,
 * then calls notifyListeners(1) so that progress listeners hear of it. The set comes from
 * PlayerSessionService.getPlayerSet, which is the modifiable set behind the read-only view that
 * getPlayers returns.
 */
package quaronia.client.session;

import quaronia.game.PlayerState;
import quaronia.util.log.Logger;
import quaronia.util.statecom.DirListener;
import quaronia.util.statecom.IStateElement;
import quaronia.util.statecom.StateDirection;

public class GameSynth$PlayerDirListener extends DirListener {

    /**
     * The service that holds the player states.
     */
    private final PlayerSessionService playerService;

    public GameSynth$PlayerDirListener(PlayerSessionService playerService) {
        super();
        this.playerService = playerService;
    }

    public void fireDirEvent(byte eventCode, IStateElement state, StateDirection source, boolean insert) {
        switch (eventCode) {
            case 1:
                // The set is a TreeSet, so an element that compares equal to one already held is
                // not added a second time.
                PlayerSessionService.getPlayerSet(playerService).add(state);
                // Update progress.
                playerService.notifyListeners(1);
                // The log call sits inside assert, so it runs only when assertions are enabled;
                // the cast to PlayerState happens only then too.
                assert(Logger.logMessage(decrypt("") +
                                ((PlayerState)state).getName() + ""));
                break;
            case 3:
                PlayerSessionService.getPlayerSet(playerService).remove(state);
                // Update progress.
                playerService.notifyListeners(1);
                assert(Logger.logMessage(decrypt("") +
                                ((PlayerState)state).getName() + ""));
                break;
            default:
                // Unknown codes go to standard output whether or not assertions are enabled.
                System.out.println(decrypt("") +
                        eventCode);
                // Notify progress.
                playerService.notifyListeners(1);
                break;
        }
    }

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decrypt(String s) {
        // Each char is XORed with a key chosen by its index mod 5; for example, index 7 gives 7 %
        // 5 = 2, which selects key 57.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: key = 50; break;
                case 1: key = 98; break;
                case 2: key = 57; break;
                case 3: key = 42; break;
                default: key = 117; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}

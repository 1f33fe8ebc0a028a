/*
 * Listens for indexed messages and adds each message's count as one sample to the bottom graph of
 * the board given at construction.
 */
package quaronia.display;

import obrolia.message.Connection;
import obrolia.message.IndexedListener;

public class BoardMessageHandler implements IndexedListener {

	private final BigBoard board;

	public BoardMessageHandler(BigBoard board) {
		this.board = board;
	}

	public void handleIndexed(Connection con, int count) {
		BigBoard.bottomGraphOf(board).addSample(count);
	}

}

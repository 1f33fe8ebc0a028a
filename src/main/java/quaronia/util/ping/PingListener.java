/*
 * Callbacks through which a ping run reports a host's outcome and its latency in milliseconds.
 */
package quaronia.util.ping;

public interface PingListener {
	public void onSuccess(String hostname, int port, long latency);
	public void onFailure(String hostname, int port);
}

/*
 * Empty subclass of GhostRegistry that adds no fields or behaviour.
 */
package quaronia.server.connection;

import quaronia.entity.GhostRegistry;

public class ConnectionEntity
extends
GhostRegistry {
}

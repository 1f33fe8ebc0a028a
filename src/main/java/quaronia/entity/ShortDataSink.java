/*
 * Accepts a short code alone or paired with a short data value; it inherits the server constants.
 */
package quaronia.entity;

import quaronia.server.ServerConstants;

public interface ShortDataSink extends ServerConstants
{
    void setCode(short code);
    void setCodePair(short code, short data);
}

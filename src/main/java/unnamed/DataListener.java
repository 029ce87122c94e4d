package unnamed;

import java.util.Hashtable;

/**
 * Receives status changes and incoming data; in onData the portID argument carries the properties
 * table.
 */
public interface DataListener {

    /**
     * Called when receiving a status change.
     * @param status the new status
     */
    public void onStatus(int status);

    /**
     * Called when the remote side has sent data.
     * @param portID the properties that came with the data
     * @param data incoming data
     */
    public void onData(Hashtable portID, byte[] data);
}

package unnamed;

import java.util.Hashtable;

/**
 * Receives status changes and incoming data with its properties table.
 */
public interface DataListener {

    /**
     * Called when receiving a status change.
     * @param status the new status
     */
    public void onStatus(int status);

    /**
     * Called when the remote side has sent data.
     * @param properties the properties that came with the data
     * @param data incoming data
     */
    public void onData(Hashtable properties, byte[] data);
}

package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/********************************************************************************************************************************************
* Class to read a resource bundle stream and install each record into the target.
*********************************************************************************************************************************************/
public final class ResourceReader {
	/** Target of the installation. */
    private Installable target;

    public ResourceReader(Installable target, InputStream is) {
        this.target = target;
        DataInputStream dis = new DataInputStream(is);
        readFile(dis);
    }

    /*
     * Code to read individual records from the resource bundle stream.
     */   
    private void readFile(DataInputStream dis) {
    	try {
    		// Get the version from the first record. It should be 100.
    		int version;
    		// Only version 100 is accepted; anything else reports failure through setResult(1).
    		if ((version = dis.readInt()) != 100) {
    			throw new IOException("Invalid file version : " + version);
    		}

    		/* Read the bundle information */
    		int recordCount = dis.readInt();
    		for (int i = 0; i < recordCount; i++) {
    			/* Get the associated *Id* and record size of records */
    			/* Read the associated *Id* */
    			String resId = readString(dis);
    			/* Get record size of every record */
    			int recordSize = dis.readInt();	
    			Hashtable metaData = readTable(dis);
    			/* Get the information of each file and read it*/
    			byte[] record = new byte[recordSize];
    			// Reads until all recordSize bytes are in; a stream that ends first fails the bundle.
    			dis.readFully(record, 0, recordSize);
    			target.install(metaData, record);
    		}
    		// 0 signals all records installed, 1 any failure; the stream is closed either way.
    		target.setResult(0);
    	} catch (IOException ioex) {
    		ErrorLog.record(ioex);
    		target.setResult(1);
    	} catch (Throwable any) {
    		ErrorLog.record(any);
    		target.setResult(1);
    	} finally {
    		try {
    			dis.close();
			} catch (IOException ioex) {
				ErrorLog.record(ioex);
			}
    	}
    }
	
    private Hashtable readTable(DataInputStream dis) throws IOException {
		Hashtable table = new Hashtable();
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			String entry = readString(dis);
			String[] pair = Strings.split(entry, ":");
			// Entries without a colon are skipped; with more than one colon only the first two
			// parts are kept.
			if (pair.length >= 2) {
				String key = pair[0];
				String value = pair[1];
				if (key != null && value != null) {
					Object previous;
					// A duplicate key keeps the later value and prints the replaced one.
					if ((previous = table.put(key, value)) != null) {
						System.out.println("Element at "+pair[0]+" is "+previous);
					}	
				}				
			}
		}				
		return table;
    }
    
	private static String readString(DataInputStream dis) {
		try {
			int count = dis.readInt();
			byte[] buffer = new byte[count];
			// Like the record read, this reads all the bytes of the length prefix; a read error
			// or an early end yields null.
			dis.readFully(buffer, 0, count);
			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}

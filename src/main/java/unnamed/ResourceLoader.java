/*
 * Loads resources packaged on the classpath under AppConstants.resourceDir. It can return raw
 * streams, decoded images, raw bytes and id lists read from index files. Resource paths for
 * individual ids come from AssetIds.formatPath with a mode argument that differs per method: 1, 3
 * or 8. Type codes 6, 7 and 9 choose which index file or decoding applies. Each call opens and
 * reads its own stream, so no state is shared between calls. A missing resource or a read failure
 * yields null rather than an exception.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ResourceLoader implements ResourceProvider {
  public final Object getObject(int id) {
    String path;
    path = AppConstants.resourceDir + AssetIds.formatPath(id, 1);
    Log.debug((new StringBuffer()).append("JAR GET ASSET PATH: ").append(path).toString());

    // Type 6 returns the open stream, which the caller must close. Type 7 decodes it into an
    // ImageAsset and returns null on IOException. Every other type returns null.
    int type = AssetIds.getType(id);
    if (type == 6)
      return getClass().getResourceAsStream(path);
      if (type == 7) {
        InputStream in = getClass().getResourceAsStream(path);

        if (in != null) {
          try {
            return ImageAsset.readFrom(in);
          } catch (IOException ex) {
          }
        }
      }

    return null;
  }

  /**
   * A missing tile and a read error both give null. The error's message is logged at level 4.
   */
  public final ImageAsset getTile(int assetId) {
    String path = AppConstants.resourceDir + AssetIds.formatPath(assetId, 3);
    try {
      InputStream in = getClass().getResourceAsStream(path);
      if (in == null)
        return null;

      return ImageAsset.readFrom(in);
    } catch (IOException e) {
      Log.log(e.getMessage(), 4);
    }

    return null;

  }


  /**
   * Layout: one int that is skipped, then a count, then that many ints. For example, the ints 1,
   * 3, 10, 20, 30 give [10, 20, 30]. A file cut short ends in EOFException and returns null.
   */
  private int[] loadGroupInfo() {
    String path = AppConstants.resourceDir + "groupinfo.dat";
    InputStream in = getClass().getResourceAsStream(path);
    if (in != null) {
      int ids[] = null;
      try {
        DataInputStream data = new DataInputStream(in);
        data.readInt();
        int count = data.readInt();
        ids = new int[count];
        for (int k = 0; k < count; k++) {
          ids[k] = data.readInt();
        }
        return ids;
      }
      catch (EOFException e) {
        return null;
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      } finally {
        try {
          in.close();
        } catch (IOException e) {
          ErrorLog.record(e);
        }
      }
    } else {
      return null;
    }
  }

  /**
   * 6 gives model ids from modelinfo.dat, 7 gives asset ids from assetinfo.dat and 9 gives group
   * ids. Any other code gives null.
   */
  public final int[] getIds(int type) {
    if (type == 6)
      return loadModelInfo();
    else
    if (type == 7)
      return loadAssetInfo();
    else
    if (type == 9)
      return loadGroupInfo();
    else
      return null;
  }

  private int[] loadModelInfo() {
    InputStream in = null;
    DataInputStream data = null;
    int ids[] = null;

    String modelInfoFile = AppConstants.resourceDir + "modelinfo.dat";

    try {
      in = getClass().getResourceAsStream(modelInfoFile);
      if (in == null) {
        return null;
      }
      data = new DataInputStream(in);
      Vector vector = new Vector();
      ThemeData entry;
      // One ThemeData is reused for every record, and readFrom returning false ends the loop. Only
      // the assetId int is copied out, so overwriting the object does no harm.
      for (entry = new ThemeData(); entry.readFrom(data);
           vector.addElement(new Integer(entry.assetId))) {
        ;
      }
      int count = vector.size();
      // When there are no records, ids stays null. loadAssetInfo returns a zero-length array in
      // that case instead.
      if (count > 0) {
        ids = new int[count];
        for (int k = 0; k < count; k++) {
          ids[k] = ((Integer)vector.elementAt(k)).intValue();
        }

      }
      return ids;
    } finally {

      try {
        // nothing was opened when the resource is missing
        if (in != null) {
          // The wrapper is closed before the underlying stream.
          data.close();
          in.close();
        }
        // returning here also drops any exception from the read loop
        return ids;
      } catch (IOException e) {
        ErrorLog.record(e);
      }

    }
  }
  private int[] loadAssetInfo() {
    InputStream in = null;
    DataInputStream data = null;
    int ids[] = null;

    String assetInfoFile = AppConstants.resourceDir + "assetinfo.dat";

    try {

      Vector vector = new Vector();
      in = getClass().getResourceAsStream(assetInfoFile);
      if (in == null) {
        return null;
      }
      data = new DataInputStream(in);
      AssetHeader header;
      for (header = new AssetHeader(); header.readFrom(data);
           vector.addElement(new Integer(header.assetId))) {
        ;
      }
      int count = vector.size();

      // A zero-length array is returned for an empty index, unlike loadModelInfo, which returns
      // null.
      ids = new int[count];
      for (int k = 0; k < count; k++) {
        ids[k] = ((Integer)vector.elementAt(k)).intValue();
      }

    } finally {

      try {
        // nothing was opened when the resource is missing
        if (in != null) {
          data.close();
          in.close();
        }
        // returning here also drops any exception from the read loop
        return ids;
      } catch (IOException e) {
        ErrorLog.record(e);
      }
    }
    // Only reached when closing throws, because the return inside finally otherwise ends the
    // method.
    return ids;


  }
  /**
   * Scans modelinfo.dat from the start on each call and stops at the first record whose assetId
   * matches. Breaking out immediately keeps the reused entry holding that record. With no match, a
   * missing file or an IOException, it returns null.
   */
  public final ThemeData getEntry(int id) {
    ThemeData found = null;
    try {
      String path = AppConstants.resourceDir + "modelinfo.dat";
      InputStream in = getClass().getResourceAsStream(path);
      DataInputStream data = in == null ? null : new DataInputStream(in);
      if (data != null) {
        ThemeData entry = new ThemeData();
        while (entry.readFrom(data)) {
          if (entry.assetId == id) {
            found = entry;
            break;
          }
        }
        data.close();
        in.close();

      }
    } catch (IOException e) {
      Log.log(e.getMessage(), 4);
      e.printStackTrace();
    }
    return found;
  }

  /**
   * The name is appended straight after the formatted path with no separator, so it must carry
   * its own leading part, such as an extension.
   */
  public final byte[] getData(int id, String name) {
    byte data[] = null;
    try {
      // Uses path mode 8, with name appended directly.
      String path = AppConstants.resourceDir + AssetIds.formatPath(id, 8) + name;

      InputStream in = getClass().getResourceAsStream(path);
      if (in != null) {
        // Prints the stream's available() count to standard output before reading.
        System.out.println(in.available());
        // An IOException is recorded and null is returned, which is also the result for a missing
        // resource.
        data = DataReader.readAll(in);
      }
    } catch (IOException e) {
      ErrorLog.record(e);
    }
    return data;
  }


}

package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Resolves every asset from the class path under resourceDir; a missing or unreadable resource
 * yields null rather than an exception.
 */
public final class ResourceLoader implements ResourceProvider {
  public final Object getObject(int i) {
    String s;
    s = AppConstants.resourceDir + AssetIds.formatPath(i, 1);
    Log.debug((new StringBuffer()).append("JAR GET ASSET PATH: ").append(s).toString());

    // Type 6 hands back the raw stream, which the caller then owns and must close; type 7 is
    // decoded as an image; any other type, or a failed read, gives null.
    int i1 = AssetIds.getType(i);
    if (i1 == 6)
      return getClass().getResourceAsStream(s);
      if (i1 == 7) {
        InputStream in = getClass().getResourceAsStream(s);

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
   * Uses path format code 3; a missing resource and a read failure both return null, and the
   * failure is logged at level 4.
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
   * Layout: one leading int that is skipped, then a count, then that many ints. A truncated file
   * returns null, never a partly filled array.
   */
  private int[] loadGroupInfo() {
    String s = AppConstants.resourceDir + "groupinfo.dat";
    InputStream inputstream = getClass().getResourceAsStream(s);
    if (inputstream != null) {
      int ai[] = null;
      try {
        DataInputStream datainputstream = new DataInputStream(inputstream);
        datainputstream.readInt();
        int j = datainputstream.readInt();
        ai = new int[j];
        for (int k = 0; k < j; k++) {
          int dataVersion = datainputstream.readInt();
          int i = dataVersion;
          ai[k] = i;
        }
        return ai;
      }
      catch (EOFException eofexception) {
        return null;
      } catch (IOException ioexception) {
        ioexception.printStackTrace();
        return null;
      } finally {
        try {
          inputstream.close();
        } catch (IOException ioexception1) {
          ErrorLog.record(ioexception1);
        }
      }
    } else {
      return null;
    }
  }

  /**
   * Only selectors 6, 7 and 9 map to an info table; any other value returns null.
   */
  public final int[] getIds(int i) {
    if (i == 6)
      return loadModelInfo();
    else
    if (i == 7)
      return loadAssetInfo();
    else
    if (i == 9)
      return loadGroupInfo();
    else
      return null;
  }

  /**
   * Collects model ids in file order; a file with no entries returns null, not an empty array.
   */
  private int[] loadModelInfo() {
    InputStream inputstream = null;
    DataInputStream datainputstream = null;
    int ai[] = null;

    String modelInfoFile = AppConstants.resourceDir + "modelinfo.dat";

    try {
      inputstream = getClass().getResourceAsStream(modelInfoFile);
      if (inputstream == null) {
        return null;
      }
      datainputstream = new DataInputStream(inputstream);
      Vector vector = new Vector();
      ThemeData themedata;
      for (themedata = new ThemeData(); themedata.readFrom(datainputstream);
           vector.addElement(new Integer(themedata.assetId))) {
        ;
      }
      int j = vector.size();
      if (j > 0) {
        ai = new int[j];
        for (int k = 0; k < j; k++) {
          ai[k] = ((Integer)vector.elementAt(k)).intValue();
        }

      }
      return ai;
    } finally {

      try {
        // nothing was opened when the resource is missing
        if (inputstream != null) {
          datainputstream.close();
          inputstream.close();
        }
        // returning here also drops any exception from the read loop
        return ai;
      } catch (IOException ioexception1) {
        ErrorLog.record(ioexception1);
      }

    }
  }
  /**
   * Unlike the model list, a file with no entries yields a zero-length array here.
   */
  private int[] loadAssetInfo() {
    InputStream inputstream = null;
    DataInputStream datainputstream = null;
    int ai[] = null;

    String assetInfoFile = AppConstants.resourceDir + "assetinfo.dat";

    try {

      Vector vector = new Vector();
      inputstream = getClass().getResourceAsStream(assetInfoFile);
      if (inputstream == null) {
        return null;
      }
      datainputstream = new DataInputStream(inputstream);
      AssetHeader assetheader;
      for (assetheader = new AssetHeader(); assetheader.readFrom(datainputstream);
           vector.addElement(new Integer(assetheader.assetId))) {
        ;
      }
      int j = vector.size();

      ai = new int[j];
      for (int k = 0; k < j; k++) {
        ai[k] = ((Integer)vector.elementAt(k)).intValue();
      }

    } finally {

      try {
        // nothing was opened when the resource is missing
        if (inputstream != null) {
          datainputstream.close();
          inputstream.close();
        }
        // returning here also drops any exception from the read loop
        return ai;
      } catch (IOException ioexception1) {
        ErrorLog.record(ioexception1);
      }
    }
    return ai;


  }
  /**
   * Rescans the whole file on each call and stops at the first entry whose id matches; returns
   * null if there is no match or the file cannot be read.
   */
  public final ThemeData getEntry(int i) {
    ThemeData themedata = null;
    try {
      String s = AppConstants.resourceDir + "modelinfo.dat";
      InputStream inputstream = getClass().getResourceAsStream(s);
      DataInputStream datainputstream = inputstream == null ? null : new DataInputStream(inputstream);
      if (datainputstream != null) {
        ThemeData themedata1 = new ThemeData();
        while (themedata1.readFrom(datainputstream)) {
          if (themedata1.assetId == i) {
            themedata = themedata1;
            break;
          }
        }
        datainputstream.close();
        inputstream.close();

      }
    } catch (IOException ioexception) {
      Log.log(ioexception.getMessage(), 4);
      ioexception.printStackTrace();
    }
    return themedata;
  }

  /**
   * The suffix s is appended straight after the formatted path with no separator, so it must carry
   * its own leading part, such as an extension.
   */
  public final byte[] getData(int i, String s) {
    byte abyte0[] = null;
    try {
      String sfile = AppConstants.resourceDir + AssetIds.formatPath(i, 8) + s;

      InputStream inputstream = getClass().getResourceAsStream(sfile);
      if (inputstream != null) {
        System.out.println(inputstream.available());
        abyte0 = DataReader.readAll(inputstream);
      }
    } catch (IOException e) {
      ErrorLog.record(e);
    }
    return abyte0;
  }


}

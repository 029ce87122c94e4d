/*
 * Holds an asset's version, numeric id, name and description, and moves them to and from a binary
 * stream in one fixed order: two ints written by writeInt, then two modified-UTF strings.
 * readFromBytes wraps a byte array in a DataInputStream and hands it to readFrom, so both read
 * paths share one layout, and that layout must match writeTo field for field. Failures come back
 * as a false result rather than as exceptions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class AssetHeader
{

    private int version;

    int assetId;

    private String name;

    private String description;

    public AssetHeader(int version, int assetId, String name, String description)
    {
        this.version = 1;
        this.assetId = assetId;
        this.name = name;
        this.description = description;
    }

    public AssetHeader()
    {
    }

    /**
     * Returns false when the stream ends before all four fields are read. Fields read before that
     * point keep their new values, so a false result can leave the object half-filled.
     */
    public boolean readFrom(DataInputStream in)
    {
        try
        {
            version = in.readInt();
            assetId = in.readInt();
            name = in.readUTF();
            description = in.readUTF();
            return true;
        }
        catch(EOFException ex)
        {
            return false;
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            Log.log(ex.getMessage(), 4);
        }
        return false;
    }

    public boolean readFromBytes(byte bytes[])
    {
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bis);
            boolean result = readFrom(dis);
            dis.close();
            bis.close();
            return result;
        }
        catch(IOException ex)
        {
            ErrorLog.report(ex);
        }
        return false;
    }

    /**
     * writeUTF needs non-null strings, so name and description must be set before this is called;
     * the no-argument constructor leaves both null.
     */
    public boolean writeTo(DataOutputStream out)
    {
        try
        {
            out.writeInt(version);
            out.writeInt(assetId);
            out.writeUTF(name);
            out.writeUTF(description);
            return true;
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            Log.log(ex.getMessage(), 4);
        }
        return false;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("\nVersion: ");
        b.append(version);
        b.append("ID: ");
        b.append(assetId);
        b.append(" Hex: ");
        // Example: an assetId of 255 prints as 255 followed by " Hex: ff".
        b.append(Integer.toHexString(assetId));
        b.append("\nName: ");
        b.append(name);
        b.append("\nDescription: ");
        b.append(description);
        b.append("\n");
        return b.toString();
    }
}

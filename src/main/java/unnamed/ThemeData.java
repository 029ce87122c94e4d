/*
 * Carries one theme's name and description, colours, bounds and orientation, and its background
 * ids and messages, and serialises them to a binary stream in one fixed order. The stream starts
 * with the same four header fields as AssetHeader, then four ints, four bound floats and four
 * orientation floats. Two counted lists follow: an int count and that many ints, then an int count
 * and that many modified-UTF strings. readFromBytes wraps a byte array and hands it to readFrom,
 * and writeTo must emit the same sequence. The getters return the internal arrays themselves, so
 * callers share them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class ThemeData
{

    private int version;

    int assetId;

    private String name;

    private String description;

    private int groupId;

    private int textureNode;

    private int baseColor;

    private int fontColor;

    private float minX;

    private float minY;

    private float maxX;

    private float maxY;

    /**
     * readFrom fills this array in place at indexes 0 to 3, so it needs at least four elements.
     */
    private float orientation[];

    private int backgrounds[];

    private String messages[];

    public ThemeData(int version, int assetId, String name, String description, int groupId, 
            int textureNode, int baseColor, int fontColor, 
            float minX, float minY, float maxX, float maxY, 
            float orientation[], int backgrounds[], String messages[])
    {
        this.version = 1;
        // This array is replaced by the orientation argument further down, so after construction
        // the object shares the caller's array.
        this.orientation = new float[4];
        this.backgrounds = null;
        this.messages = null;
        this.assetId = assetId;
        this.name = name;
        this.description = description;
        this.groupId = groupId;
        this.textureNode = textureNode;
        this.baseColor = baseColor;
        this.fontColor = fontColor;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.orientation = orientation;
        this.backgrounds = backgrounds;
        this.messages = messages;
    }

    public ThemeData()
    {
        orientation = new float[4];
        backgrounds = null;
        messages = null;
    }

    public boolean readFrom(DataInputStream in)
    {
        try
        {
            // Fields read before an early end of stream keep their new values, so a false result
            // can leave the object partly updated.
            version = in.readInt();
            assetId = in.readInt();
            name = in.readUTF();
            description = in.readUTF();
            groupId = in.readInt();
            textureNode = in.readInt();
            baseColor = in.readInt();
            fontColor = in.readInt();
            minX = in.readFloat();
            minY = in.readFloat();
            maxX = in.readFloat();
            maxY = in.readFloat();
            // Written into the current array, so any holder of that same array, through the
            // constructor or getOrientation, sees the new values.
            orientation[0] = in.readFloat();
            orientation[1] = in.readFloat();
            orientation[2] = in.readFloat();
            orientation[3] = in.readFloat();
            int numBackgrounds = in.readInt();
            // A count of zero or less gives null, as on a new object, which writeTo and toString
            // then dereference.
            if(numBackgrounds > 0)
            {
                // Example: a count of 2 followed by the ints 5 and 7 gives backgrounds {5, 7}, and
                // the message count is read next.
                backgrounds = new int[numBackgrounds];
                for(int i = 0; i < numBackgrounds; i++)
                    backgrounds[i] = in.readInt();

            }
            else
                backgrounds = null;
            int numMessages = in.readInt();
            // The message list follows the backgrounds directly. A count of 3 reads three
            // modified-UTF strings, each made of a two-byte length and its bytes.
            if(numMessages > 0)
            {
                messages = new String[numMessages];
                for(int i = 0; i < numMessages; i++)
                    messages[i] = in.readUTF();

            }
            else
                messages = null;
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

    public boolean writeTo(DataOutputStream out)
    {
        try
        {
            out.writeInt(version);
            out.writeInt(assetId);
            out.writeUTF(name);
            out.writeUTF(description);
            out.writeInt(groupId);
            out.writeInt(textureNode);
            out.writeInt(baseColor);
            out.writeInt(fontColor);
            out.writeFloat(minX);
            out.writeFloat(minY);
            out.writeFloat(maxX);
            out.writeFloat(maxY);
            out.writeFloat(orientation[0]);
            out.writeFloat(orientation[1]);
            out.writeFloat(orientation[2]);
            out.writeFloat(orientation[3]);
            // Counts come from the array lengths. An empty array writes 0, which readFrom turns
            // into null, so it reads back as null.
            int numBackgrounds = backgrounds.length;
            out.writeInt(numBackgrounds);
            for(int i = 0; i < numBackgrounds; i++)
                out.writeInt(backgrounds[i]);

            int numMessages = messages.length;
            out.writeInt(numMessages);
            for(int i = 0; i < numMessages; i++)
                out.writeUTF(messages[i]);

            return true;
        }
        catch(IOException ex)
        {
            Log.log(ex.getMessage(), 4);
            ex.printStackTrace();
        }
        return false;
    }

    public int getBaseColor()
    {
        return baseColor;
    }

    public int getFontColor()
    {
        return fontColor;
    }

    public int[] getBackgrounds()
    {
        return backgrounds;
    }

    public String[] getMessages()
    {
        return messages;
    }

    public float getMaxX()
    {
        return maxX;
    }

    public float getMinX()
    {
        return minX;
    }

    public float getMaxY()
    {
        return maxY;
    }

    public float getMinY()
    {
        return minY;
    }

    public int getTextureNode()
    {
        return textureNode;
    }

    public float[] getOrientation()
    {
        return orientation;
    }

    public String toString()
    {
        String s = "\n------------------------------------------\n ID: ";
        // Each id is shown in decimal, then a tab, then hex; for example, 26 appears as 26 and 1a.
        s = (new StringBuffer(String.valueOf(s))).append(assetId).append("\t").append(Integer.toHexString(assetId)).append("\n Name").append(name).append("\n description: ").append(description).append("\n Group ID: ").append(groupId).append("\n Texture Node: ").append(textureNode).append("\n baseColor: ").append(baseColor).append("\n FontColor: ").append(fontColor).append("\n Xmin: ").append(minX).append("\n Ymin: ").append(minY).append("\n Xmax: ").append(maxX).append("\n YMax: ").append(maxY).append("\n Orientation:  ").append(orientation[0]).append(",").append(orientation[1]).append(",").append(orientation[2]).append(",").append(orientation[3]).append("\n BackGrounds : ").toString();
        for(int i = 0; i < backgrounds.length; i++)
            s = (new StringBuffer(String.valueOf(s))).append("\n ").append(backgrounds[i]).append("\t").append(Integer.toHexString(backgrounds[i])).toString();

        s = (new StringBuffer(String.valueOf(s))).append("\n Messages: ").toString();
        for(int i = 0; i < messages.length; i++)
            s = (new StringBuffer(String.valueOf(s))).append(messages[i]).toString();

        return s;
    }
}

/*
 * Builds an M3G background from a stream record. A leading type character selects either a plain
 * color or an image loaded by path. The image comes from the load callback's resource bytes when a
 * callback is given, or from the classpath otherwise. The stored mode then chooses border or
 * repeat behaviour.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;

final class ImageBackground extends Background {

    int imageMode;
    String imagePath = null;
    private LoadCallback resources = null;

    public ImageBackground(DataInputStream data, int id, String charset, LoadCallback loader) {
        try {
            resources = loader;
            setUserID(id);
            byte a[] = new byte[1];
            a[0] = data.readByte();
            // The type byte is decoded through the given charset before it is compared with '1'
            // and '2'. Any other type leaves the background at its defaults.
            char type = DataReader.decode(new String(a, DataReader.charset), charset).charAt(0);
            // The byte after the type is consumed so that the following fields start at the right
            // offset.
            data.readByte();
            if (type == '1') {
                setColor(DataReader.readInt(data));
            } else if (type == '2') {
                imageMode = DataReader.readInt(data);
                imagePath = DataReader.readDecodedString(data, charset);
                Image2D image = null;
                if (resources != null) {
                    // Failures while fetching or loading through the callback are only logged and
                    // leave image null; a null byte array also gives no image.
                    try {
                        byte bytes[] = resources.getResource(imagePath);
                        if (bytes != null) {
                            image = (Image2D) Loader.load(bytes, 0)[0];
                        }
                    } catch (Exception e) {
                        resources.log("Background image not found");
                    }
                } else {
                    // Without a callback, the path is loaded as a classpath resource under the
                    // root, and any failure here propagates.
                    image = (Image2D) Loader.load(new StringBuffer().append("/").append(imagePath).toString())[0];
                }
                if (image != null) {
                    // Mode 5 sets the border mode on both axes and crops the image to its own size;
                    // mode 4 repeats it on both axes. Other modes keep the default.
                    if (imageMode == 5) {
                        setImageMode(32, 32);
                        setCrop(0, 0, image.getWidth(), image.getHeight());
                    } else if (imageMode == 4) {
                        setImageMode(33, 33);
                    }

                    setImage(image);

                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }



    }


    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave the constructor
     * unwrapped. The return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }
}

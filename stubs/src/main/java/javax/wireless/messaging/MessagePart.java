// Stand-in for JSR-205 javax.wireless.messaging.MessagePart: one part of an MMS (the real constructor may throw SizeExceededException).
package javax.wireless.messaging;

public class MessagePart {
    private final byte[] content;
    private final String mimeType, contentId, contentLocation, encoding;

    public MessagePart(byte[] contents, String mimeType, String contentId, String contentLocation, String enc) {
        if (mimeType == null || contentId == null) throw new IllegalArgumentException("mime type and content id are required");
        content = contents == null ? new byte[0] : (byte[]) contents.clone();
        this.mimeType = mimeType;
        this.contentId = contentId;
        this.contentLocation = contentLocation;
        encoding = enc;
    }

    public byte[] getContent() { return (byte[]) content.clone(); }

    public int getLength() { return content.length; }

    public String getMIMEType() { return mimeType; }

    public String getContentID() { return contentId; }

    public String getContentLocation() { return contentLocation; }

    public String getEncoding() { return encoding; }
}

// Stand-in for JSR-205 javax.wireless.messaging.MultipartMessage: an MMS with subject, addresses and parts.
package javax.wireless.messaging;

import java.io.IOException;

public interface MultipartMessage extends Message {
    void setSubject(String subject);

    boolean addAddress(String type, String address);

    /** The real API throws SizeExceededException, an IOException. */
    void addMessagePart(MessagePart part) throws IOException;

    MessagePart[] getMessageParts();
}

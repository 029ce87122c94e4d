package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

public final class MmsMessage {
   private String[] urls;
   private String subject;
   private Vector parts = new Vector();

   public MmsMessage(String[] addresses, String subject) {
      int count;
      if((count = addresses != null?addresses.length:0) > 0) {
         this.urls = new String[count];

         for(int i = 0; i < addresses.length; ++i) {
            this.urls[i] = new StringBuffer().append("mms://").append(addresses[i]).toString();
         }

         this.subject = subject;
      }
   }

   public final boolean send() {
      // True only after connection.send returns; an IOException is reported and false is returned.
      boolean sent = false;
      if(this.urls == null) {
         return false;
      } else {
         MessageConnection connection = null;

         try {
            MultipartMessage message;
            // The first address opens the connection, the others are added as recipients
            if((message = (MultipartMessage)(connection = (MessageConnection)Connector.open(this.urls[0])).newMessage("multipart")) != null) {
               message.setSubject(this.subject);

               int i;
               // Starts at 1 because urls[0] is already the connection's destination.
               for(i = 1; i < this.urls.length; ++i) {
                  message.addAddress("to", this.urls[i]);
               }

               for(i = 0; i < this.parts.size(); ++i) {
                  message.addMessagePart((MessagePart)this.parts.elementAt(i));
               }

               if(message.getMessageParts() != null) {
                  connection.send(message);
                  sent = true;
               }
            }
         } catch (IOException e) {
            ErrorLog.report(e);
         } finally {
            // The connection is closed whether or not sending succeeded; close failures are
            // ignored.
            if(connection != null) {
               try {
                  connection.close();
               } catch (IOException e) {
               }
            }

         }

         return sent;
      }
   }

   public final void addPart(byte[] content, String mimeType, String contentId, String contentLocation, String encoding) {
      MessagePart part = new MessagePart(content, mimeType, contentId, contentLocation, encoding);
      this.parts.addElement(part);
   }
}

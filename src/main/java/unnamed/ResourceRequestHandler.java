/*
 * Resolves external resources that an SVG image asks for and hands each one back through
 * requestCompleted. Names containing ':' are opened as they are, with "res:" names going through
 * SvgImageDrawer.openSvgResource and others through Connector. Relative names are joined to
 * baseUrl when it contains ':'. Otherwise they are loaded as class resources through UiThread.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.ScalableImage;

final class ResourceRequestHandler implements ExternalResourceHandler {
   private String baseUrl;
   private final SvgImageDrawer drawer;

   public ResourceRequestHandler(SvgImageDrawer drawer, String baseUrl) {
      this.drawer = drawer;
      this.baseUrl = baseUrl;
   }

   public final void requestResource(ScalableImage image, String name) {
      InputStream stream = null;

      try {
         // A name containing ':' is an absolute URL
         if(-1 < name.indexOf(58)) {
            if(name.startsWith("res:")) {
               stream = SvgImageDrawer.openSvgResource(this.drawer, name);
            } else {
               stream = Connector.openInputStream(name);
            }

            image.requestCompleted(name, stream);
         } else if(this.baseUrl != null && -1 < this.baseUrl.indexOf(58)) {
            // A '/' is inserted when missing, so base "res:/img" and name "a.png" give
            // "res:/img/a.png".
            String base = this.baseUrl;
            if(!this.baseUrl.endsWith("/")) {
               base = new StringBuffer().append(base).append("/").toString();
            }

            if(base.startsWith("res:")) {
               stream = SvgImageDrawer.openSvgResource(this.drawer, new StringBuffer().append(base).append(name).toString());
            } else {
               stream = Connector.openInputStream(new StringBuffer().append(base).append(name).toString());
            }

            image.requestCompleted(name, stream);
         } else {
            stream = UiThread.getInstance().getResourceAsStream(this.getClass(), name);
            image.requestCompleted(name, stream);
         }
      } catch (IOException e) {
         // A resource that cannot be opened is completed with no data, so the image stops waiting.
         e.printStackTrace();
         // If the stream was opened before the failure, no second completion is sent.
         if(stream == null) {
            try {
               image.requestCompleted(name, null);
            } catch (IOException ex) {
               ex.printStackTrace();
            }
         }
      } finally {
         try {
            // A null stream makes close throw a NullPointerException, which the Throwable catch
            // absorbs.
            stream.close();
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
   }
}

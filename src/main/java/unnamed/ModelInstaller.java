/*
 * Installs downloaded resources into the file store from a property table and a content array.
 * install parses the hex "bid" and "typeid" values and skips ids already listed by a new
 * ChainedResources. It then writes the content to a path chosen by typeid, or for typeid 0 keeps a
 * copy in memory for getData. Each path written is recorded, so setResult(1) can delete them all
 * as a rollback. A model directory is created once per instance, before the first install whose id
 * has type 6.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class ModelInstaller implements Installable {
   /**
    * Paths written by install, in order, for deletion by setResult.
    */
   private Vector installedFiles;
   private boolean dirCreated;
   private byte[] data;

   {
      this.dirCreated = false;
      this.data = null;
   }

   public ModelInstaller() {
      this.installedFiles = new Vector();
   }

   public final void install(Hashtable properties, byte[] content) {
      // Both ids are hexadecimal strings; a missing key or bad digits makes parseInt throw, and
      // install does not catch that.
      int id = Integer.parseInt((String)properties.get("bid"), 16);
      int typeId = Integer.parseInt((String)properties.get("typeid"), 16);
      String name = (String)properties.get("name");
      // ids the resource providers already know are not installed again
      boolean known = false;
      int[] knownIds;
      int type;
      // Only ids of type 6 or 7 are checked against known lists; other types skip the check.
      if ((type = AssetIds.getType(id)) == 6) {
         if ((knownIds = new ChainedResources().getModelIds()) != null) {
            for(int index = 0; index < knownIds.length; ++index) {
               if (knownIds[index] == id) {
                  known = true;
                  break;
               }
            }
         }
      } else if (type == 7 && (knownIds = new ChainedResources().getImageIds()) != null) {
         for(int index = 0; index < knownIds.length; ++index) {
            if (knownIds[index] == id) {
               known = true;
               break;
            }
         }
      }

      if (!known) {
         if (!Environment.isInitialized()) {
            Environment.initialize();
         }

         int fileType = AssetIds.getType(id);
         FileStore store = FileStore.getInstance();
         if (fileType == 6 && !this.dirCreated) {
            createModelDir(id, 6);
            this.dirCreated = true;
         }

         // Typeids 3, 1 and 2 each write the content to the path resolved for that typeid and
         // record it; on IOException the error is logged and the method returns without recording
         // the path.
         if (typeId == 3) {
            try {
               String path = store.resolvePath(AssetIds.formatName(id, 3));
               store.write(path, content, 0, content.length, true);
               this.installedFiles.addElement(path);
               return;
            } catch (IOException e) {
               ErrorLog.record(e);
               return;
            }
         }

         if (typeId == 8) {
            try {
               String path = store.resolvePath(AssetIds.formatName(id, 8));
               // name is appended to the resolved path, so any ".." segment is rejected before
               // writing, and that IOException is handled like a write failure.
               if (!staysInDirectory(name)) {
                  throw new IOException(new StringBuffer().append("Invalid file name: ").append(name).toString());
               }

               path = new StringBuffer().append(path).append(name).toString();
               store.write(path, content, 0, content.length, true);
               this.installedFiles.addElement(path);
               return;
            } catch (IOException e) {
               ErrorLog.record(e);
               return;
            }
         }

         if (typeId == 1) {
            try {
               String path = store.resolvePath(AssetIds.formatName(id, 1));
               store.write(path, content, 0, content.length, true);
               this.installedFiles.addElement(path);
               return;
            } catch (IOException e) {
               ErrorLog.record(e);
               return;
            }
         }

         if (typeId == 2) {
            try {
               String path = store.resolvePath(AssetIds.formatName(id, 2));
               store.write(path, content, 0, content.length, true);
               this.installedFiles.addElement(path);
               return;
            } catch (IOException e) {
               ErrorLog.record(e);
               return;
            }
         }

         // Typeid 0 with non-empty content is copied into data in place of a file, replacing any
         // earlier copy; any other typeid does nothing.
         if (typeId == 0 && content != null && content.length > 0) {
            this.data = new byte[content.length];
            System.arraycopy(content, 0, this.data, 0, this.data.length);
            return;
         }
      }

   }

   /**
    * A state of 1 deletes every recorded path and clears the list; other states leave the files
    * and the list untouched.
    */
   public final void setResult(int state) {
      if (state == 1) {
         for(int index = 0; index < this.installedFiles.size(); ++index) {
            FileStore store = FileStore.getInstance();

            try {
               store.delete((String)this.installedFiles.elementAt(index));
            } catch (IOException e) {
               Log.w(new StringBuffer().append("Rollback : Could not delete file ").append((String)this.installedFiles.elementAt(index)).toString());
            }

            Log.w(new StringBuffer().append("Rollback : Deleted File: ").append((String)this.installedFiles.elementAt(index)).toString());
         }

         this.installedFiles.removeAllElements();
      }

   }

   /**
    * Splits on both kinds of slash and fails when any segment is exactly "..". Example: "a/../b"
    * has segments a, .., b and fails, while "a..b" passes. A null name passes.
    */
   private static boolean staysInDirectory(String name) {
      if (name == null) {
         return true;
      }

      int start = 0;
      int length = name.length();

      for(int index = 0; index <= length; ++index) {
         if (index == length || name.charAt(index) == '/' || name.charAt(index) == '\\') {
            if (name.substring(start, index).equals("..")) {
               return false;
            }

            start = index + 1;
         }
      }

      return true;
   }

   /**
    * The directory is the type-6 base path followed by the id in lowercase hex; a failure is
    * logged and not rethrown, so install still goes on to its write.
    */
   private static void createModelDir(int id, int type) {
      try {
         FileStore store = FileStore.getInstance();
         String base = store.resolvePath(AssetIds.formatDirName(6));
         store.createDirectory(new StringBuffer().append(base).append(Integer.toHexString(id)).toString());
      } catch (IOException e) {
         Log.w("Could not create model directory");
         ErrorLog.record(e);
      }
   }

   public final byte[] getData() {
      return this.data;
   }
}

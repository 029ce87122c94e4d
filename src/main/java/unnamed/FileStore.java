package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * This class wraps all disk access for everything that's deployed along with this app as a
 * resource or anything thats saved at runtime.
 */
public final class FileStore {
	/**
	 * Lazily created and not synchronized. The public constructor still allows other instances.
	 */
	private static FileStore instance = null;

	/**
	 * The name of the folder where data should be stored. This is set using
	 * setFolderName and should be called before any other FileStore methods are used.
	 */
	private String folderName;

	/** The device mounting point for all local files */
	private String localRootPrefix = "file://localhost/";

	/** The alternative device mounting point for all local files */
	private String fileRootPrefix = "file:///";

	/**
	 * The prefix to the folder where data may be saved. This includes the local root on the device
	 */
	private String currentDir = null;

	/** A flag to indicate whether we're using the private dir or not. */
	private boolean usingPrivateDir = false;

	/**
	 * Default constructor
	 */
	public FileStore() {
	}

	/**
	 * Static method to access the singleton instance of FileStore
	 * 
	 * @return FileStore, the singleton instance
	 */
	public static FileStore getInstance() {
		if (instance == null) instance = new FileStore();
		return instance;
	}

	/**
	 * Sets the system FS access prefix to the data folder to be used for the app. The folder is
	 * first looked for or created on the file system roots. If that leaves no folder set, the
	 * device's private directory is used when the device reports one.
	 * 
	 * @param name, String, The name of the folder where data should be stored
	 */
	public final void setFolderName(String name) {
		// Must be set before selectStorageRoot, which builds every path from it.
		folderName = name;

		// first try the file system roots
		selectStorageRoot();

		// if that didn't work, use the device's private dir
		if (currentDir == null) {
			// The private directory property is already a full URL. usingPrivateDir makes
			// resolvePath skip localRootPrefix for it.
			if (System.getProperty("fileconn.dir.private") != null) {
				currentDir = System.getProperty("fileconn.dir.private");
				Log.w(currentDir);
				usingPrivateDir = true;
			}
		}

	}

	/**
	 * set the base/current directory used all read/write operations
	 */
	public final void setBaseDir(String name) {
		currentDir = name;
	}

	public final String resolvePath(String path) {
		if (localRootPrefix == null || localRootPrefix.equals("")) {
			return path;
		}
		if (path.startsWith(localRootPrefix) || path.startsWith(fileRootPrefix)) {
			return path;
		}
		if (!path.startsWith("/")) {
			if (usingPrivateDir) {
				path = currentDir + path;
			} else {
				path = localRootPrefix + currentDir + path;
			}
		}
		return path;
	}

	private FileConnection openFileConnection(String fullName, int permissions) {
		try {
			try {
				// any other mode falls back to read/write
				if (permissions != Connector.READ && permissions != Connector.READ_WRITE && permissions != Connector.WRITE) permissions = Connector.READ_WRITE;
				fullName = resolvePath(fullName);
				FileConnection fc = (FileConnection) Connector.open(fullName, permissions);

				// A missing file gives null rather than an exception.
				if (!fc.exists()) {
					fc.close();
					fc = null;
				}
				return fc;
			} catch (IOException ios) {
				// The open failure is replaced by one naming the resolved path.
				throw new IOException("Could not open file:" + fullName);
			}
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	public final boolean dirExists(String name) {
		try {
			boolean bRet = false;
			try {
				Log.w("Before Resolve Dir: " + name);
				name = resolvePath(name);
				Log.w("After Resolve Dir: " + name);
				FileConnection fc = (FileConnection) Connector.open(name, Connector.READ);
				if (fc.exists()) {
					bRet = true;
				}
				fc.close();
			} catch (Exception ios) {
				// Any failure here, not only IOException, surfaces as an IOException naming the
				// path.
				throw new IOException("could not open directory:" + name);
			}
			return bRet;
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	public final FileConnection createFile(String fileName, boolean overwrite) {
		try {
			// try to open a file for writing if it doesn't exist
			// then create it, ready for writing
			FileConnection fc = null;
			fileName = resolvePath(fileName);
			// With overwrite, a failed create in WRITE mode is retried in READ_WRITE by deleting
			// and recreating the file. Without overwrite, an existing file is kept.
			if (overwrite) {
				try {
					fc = (FileConnection) Connector.open(fileName, Connector.WRITE);
					if (fc != null) {
						fc.create(); // create the file if it doesn't exist
					}
				} catch (Exception e) {
					if (fc != null) {
						fc.close();
					}
					try {
						fc = (FileConnection) Connector.open(fileName, Connector.READ_WRITE);
						if (fc != null && fc.exists()) {
							fc.delete();
						}
						if (fc != null) {
							fc.create(); // create the file if it doesn't exist
						}
					} catch (Exception ios) {
						throw new IOException("could not create file:" + fileName);
					}
				}
			} else {
				try {
					fc = (FileConnection) Connector.open(fileName, Connector.READ_WRITE);
					if (!fc.exists()) {
						// if the file does not exist, create it
						fc.create();
					}
				} catch (Exception ios) {
					throw new IOException("could not create file:" + fileName);
				}
			}
			// The connection is returned open, and the caller must close it.
			return fc;
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	public final void writeFile(String fileName, byte[] buf, int offset, int len, boolean overwrite) {
		// offset and overwrite are ignored

		try {
			OutputStream os = null;
			FileConnection fc = null;
			try {
				// The file is always recreated. Bytes buf[0..len) are written.
				fc = createFile(fileName, true);
				if (fc != null) {
					os = fc.openOutputStream();
				}
			} catch (IOException ios) {
				throw new IOException("could not open file:" + fileName);
			}
			try {
				os.write(buf, 0, len);
			} catch (IOException ios) {
				throw new IOException("could not write to file:" + fileName);
			} finally {
				// Errors while closing are dropped so they do not hide an earlier write error.
				try {
					if (os != null) {
						os.close();
					}
					if (fc != null) {
						fc.close();
					}
				} catch (IOException ios) {
				}
			}
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	public final boolean createDir(String dirName) {
		try {
			FileConnection f = null;
			boolean retVal = false;

			dirName = resolvePath(dirName);

			// WRITE mode gives us the ability to create
			f = (FileConnection) Connector.open(dirName, Connector.WRITE);
			try {
				// A failing mkdir counts as success when the directory is found to exist
				// afterwards.
				f.mkdir();
				retVal = true;
			} catch (IOException ios) {
				f.close();

				// if that fails it's probably because it already exists
				// check for that.
				f = (FileConnection) Connector.open(dirName, Connector.READ);
				if (!f.exists()) {
					// mkdir didn't work and the dir doesn't exist
					// this is an error condition.
					f.close();
					throw new IOException("Could not create the dir:" + dirName);
				} else {
					// we found the dir, so we consider it created successfully
					f.close();
					f = null;
					retVal = true;
				}

			}
			if (f != null) {
				f.close();
			}
			return retVal;
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	/*
	 * Searches all the drives for the largest drive and writes on this drive!
	 */
	private boolean selectStorageRoot() {
		// The first root already holding the folder wins. Failing that, the folder is made on the
		// root with the most free space. Failing that, it is made inside the first subdirectory of
		// a root.
		String root = null;
		String validDir = null;
		long maxAvailableSize = 0;
		Enumeration e = FileSystemRegistry.listRoots();

		// Method One: Looking for folder in all root directories
		while (e.hasMoreElements()) {
			try {
				root = (String) e.nextElement();
				FileConnection fc = (FileConnection) Connector.open(localRootPrefix + root + folderName, Connector.READ);
				if (fc.exists()) {// if the folder exists store the Root folder for later
					// currentDir holds no URL prefix; resolvePath adds it.
					currentDir = root + folderName + "/";
					fc.close();
					return true;
				}
				fc.close();
			} catch (Exception ex) {
				ErrorLog.report(ex);
			}
			try {
				// Method Two:  Looking for drive with largest drive and writing to it later
				FileConnection fc = (FileConnection) Connector.open(localRootPrefix + root, Connector.READ);
				if (fc.exists()) {
					long dirSize = fc.availableSize();
					Log.w("Valid Dir size: "+dirSize);
					Log.w("Roots: "+fc);
					// A strict comparison keeps the first of equally large roots, and a root with
					// 0 bytes free is never chosen.
					if (dirSize > maxAvailableSize) {// finds largest drive
						maxAvailableSize = dirSize;
						validDir = root;
						Log.w("New Largest Dir: "+validDir);
					}
				}
				fc.close();
			} catch (Exception ex) {
				ErrorLog.report(ex);
			}
		}
		Log.w("Largest Dir: " + validDir);

		// Method Two: use correct drive and create folder there
		try {
			if (validDir != null && maxAvailableSize > 0) {
				FileConnection dirConnection = (FileConnection) Connector.open(localRootPrefix + validDir + folderName + "", Connector.WRITE);
				Log.w("validDir DirFC: " + dirConnection);
				Log.w("before creating Dir  ");
				try {
					dirConnection.mkdir();
				} catch (IOException ios) {
					/*
					 * Method One found no folder here, so none was made: Method 3 is tried.
					 */
					dirConnection.close();
					throw ios;
				}
				dirConnection.close();
				Log.w("After creating Dir ");
				currentDir = validDir + folderName + "/";
				return true;
			}
		} catch (Exception ex) {
			ErrorLog.report(ex);
		}
		
		// Method 3: Write to bottom of Directory tree
		// it will always start from drive and go into the
		// first folder which will be most likely to be the
		// lowest folder in Directory Tree
		try {

			Log.w("Could not create dir in root directory ");
			if (validDir == null) {
				// With no root chosen, this falls back to the last root enumerated.
				validDir = root;
			}
			FileConnection currentDirectory = (FileConnection) Connector.open(localRootPrefix + validDir, Connector.READ_WRITE);

			Enumeration currentDirStructure = currentDirectory.list();
			currentDirectory.close();
			while (currentDirStructure.hasMoreElements()) {
				String subDir = currentDirStructure.nextElement().toString();
				Log.w("Sub Dir: " + subDir);
				Log.w("Sub Dir Path : " + localRootPrefix + validDir + subDir);
				FileConnection newDir = (FileConnection) Connector.open(localRootPrefix + validDir + subDir, Connector.READ_WRITE);
				boolean isDirectory = newDir.isDirectory();
				newDir.close();
				if (isDirectory) {

					Log.w("Sub Dir Path with Maindir : " + localRootPrefix + validDir + subDir + folderName);
					FileConnection newMainDir = (FileConnection) Connector.open(localRootPrefix + validDir + subDir + folderName + "", Connector.READ_WRITE);

					try {
						// Only the first subdirectory is examined, and its folder is used whether
						// it is made here or already exists.
						if (!newMainDir.exists()) {
							Log.w("Before Creating Sub Dir : " + localRootPrefix + validDir + subDir + folderName);
							newMainDir.mkdir();
							Log.w("After Creating Sub Dir : " + localRootPrefix + validDir + subDir + folderName);
							currentDir = validDir + subDir + folderName + "/";
							Log.w("mainDirPath : " + currentDir);
							return true;
						} else {
							currentDir = validDir + subDir + folderName + "/";
							Log.w("Could not create Directory : New Path : " + currentDir);
							return true;
						}
					} catch (Exception ex) {
						System.out.println(ex);
					} finally {
						newMainDir.close();
					}
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return false;

	}

	/**
	 * open a file on the device or a resource from the jar
	 */
	public final InputStream openResource(String name) {
		try {
			InputStream is = null;
			name = resolvePath(name);

			if (name != null) {
				// File URLs open through a connection. Anything else, including paths starting
				// with "/", loads from the jar.
				if (name.startsWith(localRootPrefix) || name.startsWith(fileRootPrefix)) {
					InputConnection inCon = (InputConnection) Connector.open(name, Connector.READ);
					is = inCon.openInputStream();
					// the stream keeps the file open until it is closed
					inCon.close();
				}
				// otherwise load it from the jar
				else {
					is = this.getClass().getResourceAsStream(name);
				}
			}
			return is;
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	public final String getCurrentDir() {
		return currentDir;
	}

	/**
	 * Reads a file into a buffer. This call returns a byte array containing the entire contents of
	 * the file.
	 */
	public final byte[] readFile(String fileName) {
		try {
			FileConnection fc = openFileConnection(fileName, Connector.READ);
			if (fc == null) {
				throw new IOException("Could not open file:" + fileName);
			}
			DataInputStream is = null;
			try {
				// The long size is passed through its decimal string to reach an int.
				String file = fc.fileSize() + "";
				byte[] b = new byte[Integer.parseInt(file)];
				is = fc.openDataInputStream();
				is.readFully(b);
				return b;
			} finally {
				if (is != null) {
					is.close();
				}
				fc.close();
			}
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	public final void deleteFile(String file) {
		try {
			FileConnection fc;
			fc = openFileConnection(file, Connector.READ_WRITE);
			// A missing file yields a null connection, so nothing is deleted and no error is
			// raised.
			if (fc != null && fc.exists()) fc.delete();
			if (fc != null) fc.close();
		} catch (IOException ex) {
			throw rethrow(ex);
		}
	}

	/*
	 * The same as writeFile, deleteFile and createDir, for callers that handle an IOException.
	 */
	public final void write(String fileName, byte[] buf, int offset, int len, boolean overwrite) throws IOException {
		writeFile(fileName, buf, offset, len, overwrite);
	}

	public final void delete(String file) throws IOException {
		deleteFile(file);
	}

	public final boolean createDirectory(String dirName) throws IOException {
		return createDir(dirName);
	}

	// passes a checked exception on without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

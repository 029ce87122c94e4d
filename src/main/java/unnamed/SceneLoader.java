/*
 * Builds a scene tree from a tagged node stream. An optional charset header comes first, then
 * nodes introduced by an id and a mode character. readNode dispatches on the mode: groups read
 * their children by recursing into readNode, primitives are chosen by a numeric type string, and
 * texture overrides wrap the next node. Backgrounds and lights are only collected while reading
 * and applied to the GameWorld once the stream is used up. Any failure is rethrown unchanged
 * through rethrow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

final class SceneLoader {

	private Unit root;

	/**
	 * When set, each mode byte is decoded through this charset; when null, bytes are taken as
	 * characters.
	 */
	private String charset = null;	
	private String defaultCharset = "ISO8859_1";

	/**
	 * Filled while nodes are read and applied to the scene only after the whole stream is
	 * consumed.
	 */
	Vector backgrounds = new Vector();
	Vector lights = new Vector();
	
	private Vector tempList = new Vector();
	
	private String pathTrace = "";
	/**
	 * <P>
	 * The callback passed by the application.
	 * </P>
	 */
	private LoadCallback callback;
	
	private ResourceCache resourceCache;
	
	public final Unit getRoot() {
		return root;
	}
	
	public SceneLoader(DataInputStream reader, LoadCallback callback, ResourceCache resourceCache, GameWorld scene, int statSize) 
	{
		root = new CompositeGroup(2, -1);
		
		try {
			this.callback = callback;
			this.resourceCache = resourceCache;
			
			int charsetMode;
			// A first byte of 32 (space) means no charset. Otherwise that byte is the first
			// character of the charset name and the rest follows as a string; for example 'U'
			// followed by "TF8" gives "UTF8".
			if ((charsetMode= reader.read()) != 32) {
				charset = new StringBuffer().append((char) charsetMode).append(DataReader.readString(reader)).toString();
			}
			
			Unit node = null;
			reader.available(); 
			// Each node is attached only after the next one has been read, so the last node is
			// attached after the loop. Null results (backgrounds, lights, 'B', unknown modes, end
			// of stream) are never attached.
			do {
				
				if (node!=null) {
					root.attach(node);
				}
				
				node = readNode(reader);

			} while (reader.available()>0);
			
			if (node!=null) {
				root.attach(node);
			}
			
			// Set the background and the lights read from the stream
			if (backgrounds.size()>0) {
				// Only the first background read is used; any later ones are ignored.
				scene.setBackground((ImageBackground) backgrounds.elementAt(0));
			}
			for (int i = 0; i < lights.size(); i++) {
				scene.addChild((StreamLight)lights.elementAt(i));
				
			}
			// Rendering is switched off whenever at least one light came from the stream, and on
			// otherwise.
			if (lights.size()>0) {
				scene.setRenderingEnabled(false);
			} else {
				scene.setRenderingEnabled(true);
			}
			
			// Collect scene statistics when requested
			if (statSize>0) {
				logStatistics(root);	
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
		
	}
	
	private void logStatistics(Group root) {
		SceneStats stats = new SceneStats();
		// The root counts as the first level.
		stats.levels++;
		for (int i = 0 ; i < root.getChildCount() ; i++) {
			countNodes(root.getChild(i), stats, i);
		}
		// The triangle total is the only statistic passed to the callback.
		callback.log("Number of triangles "+stats.triangles);
		String statFormat = "Number of levels "+stats.levels+"\n";
		statFormat += "Number of nodes "+stats.nodes+"\n";
		statFormat += "Number of groups "+stats.groups+"\n";
		statFormat += "Number of shapes "+stats.shapes+"\n";
		statFormat += "Number of triangles "+stats.triangles+"\n";
		statFormat += "Number of vertices "+stats.vertices+"\n";
		statFormat.toString();
	}
	
	private void countNodes(Node node, SceneStats stats, int index) 	
	{
		stats.nodes++;
		// TrackPiece nodes are counted as leaves with their mesh, index and vertex totals; other
		// Groups are recursed into, and any other node adds only to the node count.
		if(node instanceof TrackPiece) {
			stats.shapes += ((TrackPiece)node).meshCount;
			stats.triangles += ((TrackPiece)node).totalIndices;
			stats.vertices += ((TrackPiece)node).totalVertices;
		} else if (node instanceof Group) {
			Group group = (Group)node;
			stats.groups++;
			// A level is added only for a group at child index 0, e.g. root, then a group at index
			// 0 holding a group at index 0, gives 3 levels.
			if (index==0) {
				stats.levels++;
			}
			for (int i = 0 ; i < group.getChildCount() ; i++) {
				countNodes(group.getChild(i), stats, i);
			}
		}
	}
	
	private Unit readNode(DataInputStream reader) {
		try {
			int encoding;
			// End of stream ends the loop's last read with no node.
			if ((encoding = reader.read()) == -1) {
				return null;
			}
			
			char mode;
			if (encoding != -1) {
				int id;
				// With a charset, the single mode byte is read as ISO8859_1 and decoded, and its
				// first character is the mode.
				if (charset!=null) {
					id = DataReader.readInt(reader);
					byte bits[] = new byte[1];
					bits[0] = reader.readByte();
					String decodedString = DataReader.decode(new String(bits, defaultCharset), charset);
					mode = decodedString.charAt(0);
					
				} else {
					id = DataReader.readInt(reader);
					mode= (char) reader.readByte();
				}
				this.pathTrace = ""+mode;
				if(mode=='O') {
					return readGroupNode(reader, id);
				} else if (mode=='P') {
					return createPrimitive(reader,id, this); 
				} else if(mode=='T') {
					return readOverrideNode(reader, id, mode); 
				} else if(mode=='B') {
						
						// Mode 'B' reads and discards two bytes and produces no node.
						byte selBits[] = new byte[1];
						selBits[0] = reader.readByte();
						String selNode = new String (selBits, defaultCharset);
						DataReader.decode(selNode, charset).charAt(0);
						reader.readByte();
					
					return null;
				} else if (mode == 'I') {
					ImageBackground bg = new ImageBackground(reader, id, charset, callback);
					callback.log("Bg "+bg.imagePath);
					callback.log("Bgm "+bg.imageMode);
					backgrounds.addElement(bg);
					return null;	
				}else  if(mode == 'L') {
					StreamLight light = new StreamLight(reader, id,charset); 

					lights.addElement(light);

					return null;	
				}
			} else {
				return null;
			}
			
			// An unrecognized mode yields null after consuming only the id and mode byte.
			return null;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	private Unit readGroupNode(DataInputStream reader, int id) throws IOException {
		
		char mode;
		if (charset!=null) {
			byte bits[] = new byte[1];
			bits[0] = reader.readByte();
			String decodedString = DataReader.decode(new String(bits, defaultCharset), charset);
			mode = decodedString.charAt(0);
		} else {
			mode= (char) reader.readByte();
		}
		
		CompositeGroup rn = null;
		this.pathTrace = this.pathTrace+mode;
		// Mode '1' always reads exactly two children. Mode '2' and mode '6' read a child count
		// from the stream, and modes '3' to '5' read one child. An unknown mode returns null
		// without reading further.
		if (mode=='1') {
			rn = new CompositeGroup(1, id);
			
			reader.readByte();

			for (int i = 0 ; i < 2 ; i++) {
				rn.attach(readNode(reader));
			} 

		} else if (mode=='2') {
			rn = new CompositeGroup(2, id);
			
			reader.readByte();
			int count = DataReader.readInt(reader);
			
			for (int i = 0 ; i < count ; i++) {
				rn.attach(readNode(reader));	
			}
		} else if (mode=='3') {
			reader.readByte();
			// The constructor reads the chain's own fields before the child, so attach already
			// knows segmentCount.
			rn = new ChainGroup(reader, id);
			rn.attach(readNode(reader));
		} else if (mode=='4') {
			reader.readByte();
			rn = new RepeatingChain(reader, id);
			rn.attach(readNode(reader));
		} else if (mode=='5') {
			reader.readByte();
			rn = new PipeLink(reader, id);	
			rn.attach(readNode(reader));
		} else if (mode=='6') {
			reader.readByte();
			// The count comes before the Switch's own data in the stream.
			int count = DataReader.readInt(reader);
			rn = new Switch(reader, id);
			for (int i = 0 ; i < count ; i++) {
				rn.attach(readNode(reader));	
			}
		}
		return rn;
	}

	
	private Unit createPrimitive(DataInputStream reader, int id, SceneLoader sceneLoader) {
		TrackPiece shape = null;
		String shapeNodeType;
		if (sceneLoader.charset!=null) {
			shapeNodeType = DataReader.readDecodedString(reader, sceneLoader.charset);
		} else {
			shapeNodeType = DataReader.readString(reader);
		}
		// The type is sent as decimal text; a non-numeric value throws NumberFormatException, and
		// an unlisted number yields a null shape.
		int nodeNumber = Integer.parseInt(shapeNodeType);
		
		pathTrace = pathTrace + shapeNodeType;
		switch (nodeNumber) {
			case 1:
				shape = new ShortTrackPiece(reader, id, sceneLoader.callback);
				break;
			case 2:
				shape = new BoxNode(reader, id, sceneLoader.callback);
				break;
			case 3:
				shape = new StraightTrackPiece(reader, id, sceneLoader.callback);
				break;
			case 4:
				shape = new Ellipsoid(reader, id, sceneLoader.callback);
				break;
			case 5:
				shape = new ShapeGroup(reader, id, sceneLoader.callback);
				break;
			case 6:
				shape = new CylinderNode(reader, id, sceneLoader.callback);
				break;
			case 7:
				shape = new ShapeMesh(reader, id, sceneLoader.callback);
				break;
			case 8:
				shape = new HollowCylinder(reader, id, sceneLoader.callback);
				break;
			case 9:
				shape = new TubeMesh(reader, id, sceneLoader.callback);
				break;
			case 10:
				shape = new ArcShape(reader, id, sceneLoader.callback);
				break;
			

			
			case 16:
				shape = new MeshNode(reader, id, nodeNumber, sceneLoader.callback);
				break;
			case 20:
				shape = new SpriteNode(reader, id, sceneLoader.callback);
				break;

			case 170:
				shape = new ArcMesh(reader, id, 2, sceneLoader.callback);
				break;
			case 171:
				shape = new ArcMesh(reader, id, 3, sceneLoader.callback);
				break;
		 	// Types 17, 170 and 171 all build ArcMesh, with variant arguments 1, 2 and 3.
		 	case 17:
				shape = new ArcMesh(reader, id, 1, sceneLoader.callback);
				break;
			case 161:
				shape = new MeshNode(reader, id, nodeNumber, sceneLoader.callback);
				break;
		}
		
		return shape;
	}

	
	private Unit readOverrideNode(DataInputStream reader, int id, char mode2) throws IOException { 
		char mode= mode2;
	
		if (charset!=null) {
			byte bits[] = new byte[1];
			bits[0] = reader.readByte();
			String decodedString = DataReader.decode(new String(bits, defaultCharset), charset);
			mode = decodedString.charAt(0);
		} else {
			mode= (char) reader.readByte();
		}

		this.pathTrace = this.pathTrace+mode;
		// The override first reads its own data, then wraps exactly the one node that follows it.
		TextureLayer override = new TextureLayer(reader, mode, id);
		override.attach(readNode(reader));	
		
		return override;
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure makes the cast to T unchecked, so the original throwable is thrown unchanged
		// whether checked or not. The method never returns; its RuntimeException return type lets
		// callers write throw rethrow(e) to end a code path.
		throw (T) thrown;
	}

}

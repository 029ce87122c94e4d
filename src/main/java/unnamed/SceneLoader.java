package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

final class SceneLoader {

	private Unit root;

	private String charset = null;	
	private String defaultCharset = "ISO8859_1";

	Vector backgrounds = new Vector();
	Vector layers = new Vector();
	
	private Vector tempList = new Vector();
	
	private String pathTrace = "";
	/**
	 * <P>
	 * Reference to the M3GLoader passed by the application.
	 * </P>
	 */
	private LoadCallback log;
	
	private ResourceCache resourceCache;
	
	public final Unit getRoot() {
		return root;
	}
	
	public SceneLoader(DataInputStream reader, LoadCallback m3gLoader, ResourceCache resourceCache, GameWorld scene, int statSize) 
	{
		root = new CompositeGroup(2, -1);
		
		try {
			this.log = m3gLoader;
			this.resourceCache = resourceCache;
			
			int charsetMode;
			// A first byte other than 32 starts a charset name and switches all later mode bytes
			// to decoded reads.
			if ((charsetMode= reader.read()) != 32) {
				charset = new StringBuffer().append((char) charsetMode).append(DataReader.readString(reader)).toString();
			}
			
			Unit vector = null;
			reader.available(); 
			// The last node read is attached only after the next read, so a trailing null (end of
			// stream) is never attached; attach is given null only if readNode returned it
			// mid-stream.
			do {
				
				if (vector!=null) {
					root.attach(vector);
				}
				
				Unit rt = readNode(reader);
				vector = rt;			

			} while (reader.available()>0);
			
			if (vector!=null) {
				root.attach(vector);
			}
			
			// Set Background and layer manager with values from node
			if (backgrounds.size()>0) {
				scene.setBackground((ImageBackground) backgrounds.elementAt(0));
			}
			for (int i = 0; i < layers.size(); i++) {
				scene.addChild((StreamLight)layers.elementAt(i));
				
			}
			// Any stream light turns the scene's default lighting off.
			if (layers.size()>0) {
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
		stats.levels++;
		for (int i = 0 ; i < root.getChildCount() ; i++) {
			countNodes(root.getChild(i), stats, i);
		}
		log.log("Number of triangles "+stats.triangles);
		String statFormat = "Number of levels "+stats.levels+"\n";
		statFormat += "Number of nodes "+stats.nodes+"\n";
		statFormat += "Number of groups "+stats.groups+"\n";
		statFormat += "Number of shapes "+stats.shapes+"\n";
		statFormat += "Number of triangles "+stats.triangles+"\n";
		statFormat += "Number of vertices "+stats.vertices+"\n";
		// The summary string is built but only the triangle count is written to the log.
		statFormat.toString();
	}
	
	private void countNodes(Node node, SceneStats stats, int index) 	
	{
		stats.nodes++;
		if(node instanceof TrackPiece) {
			stats.shapes += ((TrackPiece)node).meshCount;
			stats.triangles += ((TrackPiece)node).totalIndices;
			stats.vertices += ((TrackPiece)node).totalVertices;
		} else if (node instanceof Group) {
			Group group = (Group)node;
			stats.groups++;
			// A level is counted once per group that is the first child of its parent.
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
			if ((encoding = reader.read()) == -1) {
				return null;
			}
			
			char mode;
			if (encoding != -1) {
				int id;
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
					Unit rn = readGroupNode(reader, id);
					return rn;
				} else if (mode=='P') {
					Unit rn = createPrimitive(reader,id, this); 
					return rn;
				} else if(mode=='T') {
					Unit override = readOverrideNode(reader, id, mode); 
					return override;
				} else if(mode=='B') {
						
						byte selBits[] = new byte[1];
						selBits[0] = reader.readByte();
						String selNode = new String (selBits, defaultCharset);
						DataReader.decode(selNode, charset).charAt(0);
						reader.readByte();
					
					return null;
				} else if (mode == 'I') {
					ImageBackground bg = new ImageBackground(reader, id, charset, log);
					log.log("Bg "+bg.imagePath);
					log.log("Bgm "+bg.imageMode);
					backgrounds.addElement(bg);
					return null;	
				}else  if(mode == 'L') {
					StreamLight layer = new StreamLight(reader, id,charset); 

					layers.addElement(layer);

					return null;	
				}
			} else {
				return null;
			}
			
			return null;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	private Unit readGroupNode(DataInputStream reader, int currentState) throws IOException {
		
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
		if (mode=='1') {
			rn = new CompositeGroup(1, currentState);
			
			reader.readByte();

			// Mode 1 groups always read exactly two child nodes; mode 2 and 6 read an explicit
			// count.
			for (int i = 0 ; i < 2 ; i++) {
				rn.attach(readNode(reader));
			} 

		} else if (mode=='2') {
			rn = new CompositeGroup(2, currentState);
			
			reader.readByte();
			int count = DataReader.readInt(reader);
			
			for (int i = 0 ; i < count ; i++) {
				rn.attach(readNode(reader));	
			}
		} else if (mode=='3') {
			reader.readByte();
			rn = new ChainGroup(reader, currentState);
			rn.attach(readNode(reader));
		} else if (mode=='4') {
			reader.readByte();
			rn = new RepeatingChain(reader, currentState);
			rn.attach(readNode(reader));
		} else if (mode=='5') {
			reader.readByte();
			rn = new PipeLink(reader, currentState);	
			rn.attach(readNode(reader));
		} else if (mode=='6') {
			reader.readByte();
			int count = DataReader.readInt(reader);
			rn = new Switch(reader, currentState);
			for (int i = 0 ; i < count ; i++) {
				rn.attach(readNode(reader));	
			}
		}
		return rn;
	}

	
	private Unit createPrimitive(DataInputStream reader, int currentState, SceneLoader reader2) {
		TrackPiece shape = null;
		Decoration descriptor = new Decoration();
		String shapeNodeType;
		if (reader2.charset!=null) {
			shapeNodeType = DataReader.readDecodedString(reader, reader2.charset);
		} else {
			shapeNodeType = DataReader.readString(reader);
		}
		// The shape id is text parsed as a decimal integer; an unlisted number yields a null
		// shape, and a non-numeric one throws.
		int nodeNumber = Integer.parseInt(shapeNodeType);
		
		pathTrace = pathTrace + shapeNodeType;
		switch (nodeNumber) {
			case 1:
				shape = new ShortTrackPiece(reader, currentState, reader2.log);
				break;
			case 2:
				shape = new BoxNode(reader, currentState, reader2.log);
				break;
			case 3:
				shape = new StraightTrackPiece(reader, currentState, reader2.log);
				break;
			case 4:
				shape = new Ellipsoid(reader, currentState, reader2.log);
				break;
			case 5:
				shape = new ShapeGroup(reader, currentState, reader2.log);
				break;
			case 6:
				shape = new CylinderNode(reader, currentState, reader2.log);
				break;
			case 7:
				shape = new ShapeMesh(reader, currentState, reader2.log);
				break;
			case 8:
				shape = new HollowCylinder(reader, currentState, reader2.log);
				break;
			case 9:
				shape = new TubeMesh(reader, currentState, reader2.log);
				break;
			case 10:
				shape = new ArcShape(reader, currentState, reader2.log);
				break;
			

			
			case 16:
				shape = new MeshNode(reader, currentState, nodeNumber, reader2.log);
				break;
			case 20:
				shape = new SpriteNode(reader, currentState, reader2.log);
				break;

			case 170:
				shape = new ArcMesh(reader, currentState, 2, reader2.log);
				break;
			case 171:
				shape = new ArcMesh(reader, currentState, 3, reader2.log);
				break;
		 	case 17:
				shape = new ArcMesh(reader, currentState, 1, reader2.log);
				break;
			case 161:
				shape = new MeshNode(reader, currentState, nodeNumber, reader2.log);
				break;
		}
		
		return shape;
	}

	
	private Unit readOverrideNode(DataInputStream reader, int currentState, char mode2) throws IOException { 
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
		TextureLayer override = new TextureLayer(reader, mode, currentState);
		Unit r = readNode(reader);
		override.attach(r);	
		
		return override;
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception escape without being declared; the returned
		// value is never reached.
		throw (T) thrown;
	}

}

package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public abstract class ModelLoader implements LoadCallback{
	
	protected GameWorld world;
	protected Unit rootGroup;
	protected Unit sceneGroup;
	
	/**
	 * Returns null when the stream is null, loading throws, or the root or scene group is missing,
	 * so callers must check.
	 */
	protected CameraRig buildModel(InputStream is){
		readModel(is);	
		if(world == null || rootGroup == null || sceneGroup == null){
			return null;		
		}
		
		return new CameraRig(world, rootGroup, sceneGroup);
	}
	
	private int readModel(InputStream is){
		Log.log("Loading Model", 2);
		// Stays -1 when the stream is null or loadScene throws before returning.
		int sceneNumber = -1;
		try{
			if(is != null){
				DataInputStream dis = new DataInputStream(is);
				sceneNumber = world.loadScene(dis);
				rootGroup = world.getRootGroup();
				// The scene group is looked up at the negation of the value loadScene returned.
				sceneGroup = rootGroup.findByLevel(-sceneNumber);
			}else{
				Log.log("Unable to open 3d vis file", 4);
			}
		}catch(Exception ex){
			ErrorLog.report(ex);
		}
		return sceneNumber;
	}
	
	protected ModelLoader(){
		world = new GameWorld(0xFFFFFF, this);
	}
	
	public final void log(String s){
		Log.log(s, 4);
	}
}

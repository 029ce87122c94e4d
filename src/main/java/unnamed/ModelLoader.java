package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public abstract class ModelLoader implements LoadCallback{
	
	protected GameWorld builder;
	protected Unit rootGroup;
	protected Unit worldGroup;
	
	/**
	 * Returns null when the stream is null, loading throws, or the root or world group is missing,
	 * so callers must check.
	 */
	protected CameraRig buildModel(InputStream is){
		readModel(is);	
		if(builder == null || rootGroup == null || worldGroup == null){
			return null;		
		}
		
		CameraRig scene = new CameraRig(builder, rootGroup, worldGroup);
		
		return scene;
	}
	
	private int readModel(InputStream is){
		Log.log("Loading Model", 2);
		// Stays -1 when the stream is null or loadScene throws before returning.
		int wd = -1;
		try{
			if(is != null){
				DataInputStream dis = new DataInputStream(is);
				wd = builder.loadScene(dis);
				rootGroup = builder.getRootGroup();
				// The world group is looked up at the negation of the value loadScene returned.
				worldGroup = rootGroup.findByLevel(-wd);
			}else{
				Log.log("Unable to open 3d vis file", 4);
			}
		}catch(Exception ex){
			ErrorLog.report(ex);
		}
		return wd;
	}
	
	protected ModelLoader(){
		builder = new GameWorld(0xFFFFFF, this);
	}
	
	public final void log(String s){
		Log.log(s, 4);
	}
}

/*
 * Builds a group that holds one child and repeats it along a direction. The stream constructor
 * reads the direction, the spacing and the segment count. attach then adds the child plus
 * segmentCount - 1 copies, with copy i moved by i * spacing along the normalized direction. copy()
 * rebuilds the group and reattaches a copy of the child, which regenerates the segments.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Transform;

final class ChainGroup extends CompositeGroup {
	private Quaternion offset = null;
	private float spacing = 0.0f;
	private int segmentCount = 0;
	private Unit child = null;
	
	public ChainGroup(DataInputStream reader, int level) 
	{

		super(4, level);
		
		offset = new Quaternion(reader);
		// The stored value is scaled down, e.g. 2000 in the stream gives 1.0 units between
		// segments.
		spacing = 0.0005f*DataReader.readFloat(reader);
		segmentCount = DataReader.readShort(reader);
	}
	
	private ChainGroup(Quaternion offset, float spacing, int segmentCount, int level) 
	{
		super(4, level);
		
		if (offset != null) {
			// Only x, y and z are copied and then normalized; a null offset falls back to (1, 0,
			// 0).
			this.offset = new Quaternion(offset.x, offset.y, offset.z);
			this.offset.normalize();
		} else {
			this.offset = new Quaternion(1.0f, 0.0f, 0.0f);
		}
		this.spacing = spacing;
		this.segmentCount = segmentCount;
	}
	
	public final Unit getChildUnit(int index) 
	{
		// Only the original child is reachable by index; the generated segment copies are not.
		if (index==0 && slotCount==1) {
			return child;
		} else {
			return null;
		}
	}
	
	public final Unit copy() 
	{
		ChainGroup copy = new 
			ChainGroup(offset, spacing, segmentCount, getLevel());
		
		if (this.child!=null) {
			copy.attach(this.child.copy());
		}
		
		return copy;
	}
	
	/**
	 * Attaches the single child and adds segmentCount - 1 offset copies of it.
	 */
	public final int attach(Unit currentChild) 
	{
	    // A group takes one child only; a second attach, or a null child, returns -1 and changes
	    // nothing.
	    if (currentChild == null || slotCount > 0) {
	        return -1;
	    }
	    
	    currentChild.setParent(this);
	    slotCount++;
	    this.child = currentChild;
	    
	    // With segmentCount 0 the child is recorded but never added as a scene node.
	    if (this.segmentCount > 0) {
	        addChild(this.child);
	        
	        Quaternion currentOffset = new Quaternion();
	        Decoration descriptor = new Decoration();
	        for (int i = 1 ; i < this.segmentCount ; i++) {
	            
	        	Unit childCopy = this.child.copy();
				// Set offset into decoration and create transform
	    		currentOffset.scale(i*this.spacing, this.offset);
	    		descriptor.position = currentOffset;
	    		Transform transform = descriptor.toTransform();
    		
	    		Decoration itemDescriptor;
	    		if ((itemDescriptor = childCopy.getDescriptor()) != null) {
	    			// The copy's own placement is applied after the segment translation, so it
	    			// keeps its local pose at each step.
	    			transform.postMultiply(itemDescriptor.toTransform());
	    		}
    			childCopy.setTransform(transform);
    			addChild(childCopy);
	        }
	    }
	    
	    // On success this always returns 0, since slotCount is 1 here.
	    return slotCount-1;
	}
}

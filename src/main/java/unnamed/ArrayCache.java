/*
 * Keeps three static lists of integer ids (model, image and group) that are shared by the whole
 * program and read back as new int arrays. Each list has an add method that appends one id and a
 * set method that replaces the whole list. All three lists go through the same toIntArray
 * conversion, so their getters behave alike.
 */
package unnamed;

import java.util.Vector;

public final class ArrayCache {
  private static Vector modelIds = new Vector();
  private static Vector imageIds = new Vector();
  private static Vector groupIds = new Vector();
  
  /**
   * Unboxes each Integer into a new array. It returns null rather than an empty array when the
   * list is empty, for example after setModelIds(null), so callers of the getters must handle
   * null.
   */
  private static int[] toIntArray(Vector vec) {
	int size;
	if (vec != null && (size = vec.size()) > 0) {
      int[] intArray = new int[size];
      for (int i = 0; i < size; i++)
        intArray[i] = ((Integer)vec.elementAt(i)).intValue();
      return intArray;
	}
	return null;
  }

  public static int[] getModelIds() {
    return toIntArray(modelIds);
  }

  public static int[] getImageIds() {
	return toIntArray(imageIds);
  }

  public static int[] getGroupIds() {
	  return toIntArray(groupIds);
  }

  /**
   * Appends without checking for duplicates, so an id can appear more than once.
   */
  public static void addModelId(int id) {
    modelIds.addElement(new Integer(id));
  }

  public static void addImageId(int id) {
    imageIds.addElement(new Integer(id));
  }
  
  public static void addGroupId(int id) {
	    groupIds.addElement(new Integer(id));
	  }
  
  public static void setModelIds(int[] ids) {
    // The list is cleared first, so passing null leaves it empty rather than keeping the old
    // ids.
    modelIds.removeAllElements();
    if (ids != null) {
      int idCount = ids.length;
      for (int i = 0; i < idCount; i++)
    	  modelIds.addElement(new Integer(ids[i]));
    }
  }

  /**
   * Follows the same clear-then-fill rule as setModelIds, so the old ids are dropped even when ids
   * is null.
   */
  public static void setImageIds (int[] ids) {
	  imageIds.removeAllElements();
	    if (ids != null) {
	      int idCount = ids.length;
	      for (int i = 0; i < idCount; i++) {
	    	  imageIds.addElement(new Integer(ids[i]));
	      }
	    }
  }
  
  public static void setGroupIds(int[] ids) {
	  groupIds.removeAllElements();
	    if (ids != null) {
	      int idCount = ids.length;
	      for (int i = 0; i < idCount; i++) {
	    	  groupIds.addElement(new Integer(ids[i]));
	      }
	    }
  }
}

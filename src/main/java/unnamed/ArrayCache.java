package unnamed;

import java.util.Vector;

public final class ArrayCache {
  private static Vector slotsA = new Vector();
  private static Vector slotsB = new Vector();
  private static Vector slotsC = new Vector();
  
  /**
   * Returns a fresh copy each call, but null rather than an empty array when the list is null or
   * empty.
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

  public static int[] getSlotsA() {
    return toIntArray(slotsA);
  }

  public static int[] getSlotsB() {
	return toIntArray(slotsB);
  }

  public static int[] getSlotsC() {
	  return toIntArray(slotsC);
  }

  /**
   * Appends without checking for duplicates, so a slot can appear more than once.
   */
  public static void addSlotA(int slot) {
    slotsA.addElement(new Integer(slot));
  }

  public static void addSlotB(int slot) {
    slotsB.addElement(new Integer(slot));
  }
  
  public static void addSlotC(int slot) {
	    slotsC.addElement(new Integer(slot));
	  }
  
  public static void setSlotsA(int[] slots) {
    // The list is cleared first, so passing null leaves it empty rather than keeping the old
    // slots.
    slotsA.removeAllElements();
    if (slots != null) {
      int slotsLength = slots.length;
      for (int i = 0; i < slotsLength; i++)
    	  slotsA.addElement(new Integer(slots[i]));
    }
  }

  public static void setSlotsB (int[] slots) {
	  slotsB.removeAllElements();
	    if (slots != null) {
	      int slotsLength = slots.length;
	      for (int i = 0; i < slotsLength; i++) {
	    	  slotsB.addElement(new Integer(slots[i]));
	      }
	    }
  }
  
  public static void setSlotsC(int[] slots) {
	  slotsC.removeAllElements();
	    if (slots != null) {
	      int slotsLength = slots.length;
	      for (int i = 0; i < slotsLength; i++) {
	    	  slotsC.addElement(new Integer(slots[i]));
	      }
	    }
  }
}

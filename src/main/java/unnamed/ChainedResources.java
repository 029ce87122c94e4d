/*
 * Combines two resource providers so each lookup tries the primary first and asks the fallback
 * only when the primary returns null. Id lists from both providers are merged with the primary's
 * ids first. Three of these merged lists are memoized in an ArrayCache on first request. getData
 * also declines to fall back for any id the primary lists under type 6.
 */
package unnamed;

public final class ChainedResources implements ResourceProvider {
   private ResourceProvider primary;
   private ResourceProvider fallback;
   /**
    * Memoizes the arrays built by getModelIds, getImageIds and getGroupIds after their first
    * merge.
    */
   private final ArrayCache cache = new ArrayCache();

   {
      this.primary = null;
      this.fallback = null;
   }

   public ChainedResources() {
      this.primary = new ResourceLoader();
      this.fallback = new AssetLoader();
   }

   public final Object getObject(int id) {
      // An id of -1 returns null at once, so neither provider is ever asked about it.
      if (id == -1) {
         return null;
      } else {
         Object result;
         if ((result = this.primary.getObject(id)) == null) {
            result = this.fallback.getObject(id);
         }

         return result;
      }
   }

   public final ImageAsset getTile(int id) {
      ImageAsset result;
      if ((result = this.primary.getTile(id)) == null) {
         result = this.fallback.getTile(id);
      }

      return result;
   }

   public final int[] getModelIds() {
      int[] ids;
      // A null from the cache means not yet computed; if getIds itself yields null, that null is
      // stored and the merge runs again on the next call.
      if ((ids = cache.getModelIds()) == null) {
         cache.setModelIds(ids = this.getIds(6));
      }

      return ids;
   }

   public final int[] getImageIds() {
      int[] ids;
      if ((ids = cache.getImageIds()) == null) {
         cache.setImageIds(ids = this.getIds(7));
      }

      return ids;
   }

   public final int[] getGroupIds() {
      int[] ids;
      if ((ids = cache.getGroupIds()) == null) {
         cache.setGroupIds(ids = this.getIds(9));
      }

      return ids;
   }

   /**
    * A null array counts as empty. Example: primary {1,2} and fallback {5} give {1,2,5}. When both
    * are empty the result is null, and when only one side has ids, that array itself is returned
    * without copying.
    */
   public final int[] getIds(int type) {
      int[] first = this.primary.getIds(type);
      int[] second = this.fallback.getIds(type);
      int firstLength = first == null ? 0 : first.length;
      int secondLength = second == null ? 0 : second.length;
      if (firstLength + secondLength == 0) {
         return null;
      } else if (secondLength != 0 && firstLength != 0) {
         int[] merged = new int[firstLength + secondLength];

         int index;
         for(index = 0; index < firstLength; ++index) {
            merged[index] = first[index];
         }

         int source;
         // index carries on from firstLength while source walks the fallback array from 0.
         for(source = 0; source < secondLength; ++index) {
            merged[index] = second[source];
            ++source;
         }

         return merged;
      } else {
         return secondLength == 0 ? first : second;
      }
   }

   public final ThemeData getEntry(int id) {
      ThemeData result;
      if ((result = this.primary.getEntry(id)) == null) {
         result = this.fallback.getEntry(id);
      }

      return result;
   }

   public final byte[] getData(int id, String name) {
      byte[] result;
      if ((result = this.primary.getData(id, name)) == null) {
         int[] primaryIds;
         int count;
         // The primary's list is fetched directly rather than through the cache, and a null list
         // counts as zero ids.
         if ((primaryIds = this.primary.getIds(6)) == null) {
            count = 0;
         } else {
            count = primaryIds.length;
         }

         // ids owned by the primary provider never fall back
         for(int index = 0; index < count; ++index) {
            if (primaryIds[index] == id) {
               return null;
            }
         }

         result = this.fallback.getData(id, name);
      }

      return result;
   }
}

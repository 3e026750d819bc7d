package tv.caldelio.threeready.data.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.caldelio.lib.di.Component;

/**
 * Bucket manager is responsible for managing the buckets.
 */
public class BucketManager implements Component {

    // Used to store all buckets
    private static final ConcurrentHashMap<String, List<Object>> buckets = new ConcurrentHashMap<>();

    /**
     * Created lazily on the first getInstance() call. The bucket map is static, so every instance
     * shares the same buckets.
     */
    private static BucketManager mInstance;

    /**
     * Private constructor to prevent instantiation from outside
     */
    private BucketManager() {

    }


    /**
     * Gets the same instance of buckets manager so it can be used for accessing all buckets of same manager.
     */
    public static BucketManager getInstance() {
        if (mInstance == null) {
            mInstance = new BucketManager();
        }

        return mInstance;
    }

    /**
     * Adds an item to the bucket. If bucket does not exist, it creates one and adds it.
     * @param item the item which is to be added to the bucket
     */
    public void addItemToBucket(String key, Object item) {
        // The first add for a key creates its list, and later adds append to it. A bucket keeps
        // insertion order and can hold duplicates.
        if (buckets.containsKey(key)) {
            buckets.get(key).add(item);
        } else {
            List<Object> newBucket = new ArrayList<>();
            newBucket.add(item);
            buckets.put(key, newBucket);
        }
    }

    /**
     * Removes an item from the bucket. It must exist in order to be removed
     * @param item the item which needs to be removed from the bucket
     */
    public void removeItemFromBucket(String key, Object item) {
        // List.remove(Object) drops only the first equal occurrence. A bucket that becomes empty
        // stays in the map.
        if (buckets.containsKey(key) && (buckets.get(key) != null) && (buckets.get(key).contains(item))) {
            buckets.get(key).remove(item);
        }
    }

    /**
     * Removes the given bucket from the list
     * @param key the bucket that needs to be deleted
     */
    public void deleteBucket(String key) {
        if (buckets.containsKey(key) && (buckets.get(key) != null)) {
            buckets.remove(key);
        }
    }

    /**
     * @return the specified bucket
     * @param key the key used for identifying the bucket
     */
    public List<Object> getBucket(String key) {
        // Returns the stored list itself, so changes through it affect the bucket. Returns null
        // when no bucket exists for the key.
        return buckets.get(key);
    }

    /**
     * @param key used for identifying the bucket
     * @return the first item from the specified bucket
     */
    public Object getFirstBucketItem(String key) {
        List<Object> items = buckets.get(key);
        // A missing or empty bucket gives null.
        if (items != null && items.size() > 0) {
            return items.get(0);
        }
        return null;
    }

    /**
     * Used to check if the first element is a boolean or not.
     *
     * @param key used for identifying the bucket
     * @return whether the boolean is true or false
     */
    public boolean getFirstBucketAsBoolean(String key) {
        Object firstItem = getFirstBucketItem(key);
        // Only a Boolean first item is read. A null, missing or non-Boolean first item, such as
        // the string "true", yields false.
        if (firstItem instanceof Boolean) {
            return (boolean) firstItem;
        } else {
            return false;
        }

    }
}

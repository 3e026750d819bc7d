package tv.caldelio.threeready.api.gms.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class which represents the application information in the store.
 *
 */
public class AppInfo implements Parcelable {

    private final String packageName;
    private final String name;

    // -1: not featured, 0 or more: featured
    private final int featuredIdx;

    // -1: not in store, 0 or more: in store
    private final int storeIdx;

    private final long lastOpened;

    private final String activityName;

    private final Intent intent;

    /**
     * Argument order puts lastOpened before the two indexes, and both indexes are ints, so
     * swapping them compiles silently. Pass -1 for "not featured" or "not in store".
     */
    public AppInfo(String packageName, String name, long lastOpened, int featuredIdx, int storeIdx, String activityName, Intent intent) {
        this.packageName = packageName;
        this.name = name;
        this.lastOpened = lastOpened;
        this.featuredIdx = featuredIdx;
        this.storeIdx = storeIdx;
        this.activityName = activityName;
        this.intent = intent;
    }

    /**
     * @return The package name of the app.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return The name of the app.
     */
    public String getName() {
        return name;
    }

    /**
     * @return true if the app is featured.
     */
    public boolean isFeatured() {
        // Index 0 is a valid featured position, so the test is >= 0; only negative values mean not
        // featured.
        return featuredIdx >= 0;
    }

    /**
     * @return The time of the last start of the app in millis.
     */
    public long getLastOpened() {
        return lastOpened;
    }

    /**
     * @return True if the app belongs to the store.
     */
    public boolean isStore() {
        return storeIdx >= 0;
    }

    /**
     * @return The name of the activity which should be started.
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * @return The intent to start the app.
     */
    public Intent getIntent() {
        return intent;
    }

    @Override
    public String toString() {
        // Leaves out lastOpened, activityName and intent.
        return "AppInfo{" +
                "name[" + name + "]" +
                ",packageName[" + packageName + "]" +
                ",featured[" + featuredIdx + "]" +
                ",store[" + storeIdx + "]" +
                '}';
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every later field.
     */
    protected AppInfo(Parcel in) {
        packageName = in.readString();
        name = in.readString();
        lastOpened = in.readLong();
        featuredIdx = in.readInt();
        storeIdx = in.readInt();
        activityName = in.readString();
        // Intent's class loader is passed so the stored Intent can be recreated from the parcel.
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeLong(lastOpened);
        dest.writeInt(featuredIdx);
        dest.writeInt(storeIdx);
        dest.writeString(activityName);
        // Forwards the caller's flags to the nested Intent.
        dest.writeParcelable(intent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new ParcelableCreator();

    private static final class ParcelableCreator implements Creator<AppInfo> {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    }
}

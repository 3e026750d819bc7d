package tv.caldelio.threeready.api.generic.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CloneUtils {

    /**
     * Clones a serializable object.
     *
     * @param object The object to clone.
     * @param <T> Generic type of the object.
     * @return The cloned object.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T object) {
        // This is a deep copy through Java serialization. Every object reachable from the argument
        // must be Serializable, and transient fields come back with default values.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(object);
            out.flush();

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (T) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A non-serializable member surfaces here as an unchecked exception that wraps the
            // IOException.
            throw new RuntimeException("Could not clone object", e);
        }
    }
}

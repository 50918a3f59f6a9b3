package jade.core.remote.support;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer {

    /**
     * Write a serialized representation of the given object to the OutputStream.
     */
    void writeObject(Object o, OutputStream os) throws IOException;

    /**
     * Read a serialized object from the given InputStream.
     */
    Object readObject(InputStream is) throws IOException, ClassNotFoundException;
}

package jade.core.remote.support;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {

    /**
     * Write a serialized representation of the given object to the OutputStream.
     */
    void writeObject(Object object, OutputStream os) throws IOException;

}

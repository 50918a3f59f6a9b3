package jade.core.remote.support;

import java.io.IOException;
import java.io.InputStream;

public interface Decoder {

    /**
     * Read a serialized object from the given InputStream.
     */
    Object readObject(InputStream is) throws IOException, ClassNotFoundException;

}

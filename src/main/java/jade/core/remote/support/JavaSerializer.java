/*
 * Reads and writes one object per call with Java serialization, wrapping the given stream in a new
 * object stream each time.
 */
package jade.core.remote.support;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
  <p>Plain Java serialization, as {@link jade.core.remote.server.RemoteServiceServlet} reads and writes it.
 */
public class JavaSerializer implements Serializer {

    public void writeObject(Object o, OutputStream os) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(os);
        oos.writeObject(o);
        // The stream is flushed but not closed here, so closing it is left to the caller.
        oos.flush();
    }

    public Object readObject(InputStream is) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(is);
        return ois.readObject();
    }

}

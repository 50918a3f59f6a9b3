/*
 * Carries one serialized message to the service URL and its answer back over HTTP POST. The
 * connection field is state that all methods share and only connect sets, so calls must run
 * connect, send, receive, disconnect in that order. The serializer must be set before send or
 * receive.
 */
package jade.core.remote.support;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
  <p>Sends each message as the body of an HTTP POST to the service URL, and reads the answer from the response body.
 */
public class HttpTransport implements Transport {

    protected static final String CONTENT_TYPE_SERIALIZED_OBJECT = "application/x-java-serialized-object";

    private URL url;

    private Serializer serializer;

    private HttpURLConnection connection;

    public HttpTransport(URL url) {
        this.url = url;
    }

    public Serializer getSerializer() {
        return serializer;
    }

    public void setSerializer(Serializer serializer) {
        this.serializer = serializer;
    }

    public void connect() throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        // Output must be enabled before send calls getOutputStream, or the connection gives no
        // request body.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", CONTENT_TYPE_SERIALIZED_OBJECT);
    }

    public void disconnect() throws IOException {
        connection.disconnect();
    }

    public void send(Object message) throws IOException {
        OutputStream os = connection.getOutputStream();
        try {
            serializer.writeObject(message, os);
        }
        finally {
            os.close();
        }
    }

    public Object receive() throws IOException, ClassNotFoundException {
        InputStream is = connection.getInputStream();
        try {
            return serializer.readObject(is);
        }
        finally {
            is.close();
        }
    }

}

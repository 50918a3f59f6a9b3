/*
 * Contract the request handler drives once per call: connect, send the call, receive one reply
 * object, then disconnect. The serializer set here encodes what passes.
 */
package jade.core.remote.support;

import java.io.IOException;

/** 
  Carries remote calls and replies, e.g. {@link jade.core.remote.support.HttpTransport}
 */
public interface Transport {

    public Serializer getSerializer();

    public void setSerializer(Serializer serializer);

    public void connect() throws IOException;

    public void disconnect() throws IOException;

    public void send(Object message) throws IOException;

    public Object receive() throws IOException, ClassNotFoundException;
}

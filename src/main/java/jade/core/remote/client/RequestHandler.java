/*
 * Sends one remote call over a transport and returns the single reply it gets back. handleRequest
 * opens a connection, writes the call, then reads the reply. The connection is closed on a failed
 * send or after every receive, so each call uses its own connection. setTransport must be called
 * before handleRequest.
 */
package jade.core.remote.client;

import jade.core.remote.support.RemoteAccessException;
import jade.core.remote.support.RemoteCall;
import jade.core.remote.support.RemoteReply;
import jade.core.remote.support.Transport;

import java.io.IOException;

public class RequestHandler {

    private Transport transport;

    protected Transport getTransport() {
        return transport;
    }

    protected void setTransport(Transport transport) {
        this.transport = transport;
    }

    public RemoteReply handleRequest(RemoteCall invocation) throws IOException, ClassNotFoundException {
        // The write must come first: readRemoteReply disconnects, so nothing further can be done
        // on the same connection after it.
        writeRemoteCall(invocation);
        return readRemoteReply();
    }

    protected void writeRemoteCall(RemoteCall invocation) throws IOException {
        // connect
        transport.connect();

        // send
        try {
            transport.send(invocation);
        } catch (IOException ex) {
            transport.disconnect();
            throw ex;
        }
    }

    protected RemoteReply readRemoteReply() throws IOException, ClassNotFoundException {
        // receive
        Object result;
        try {
            result = transport.receive();
        } finally {
            // disconnect, even when receive failed
            transport.disconnect();
        }

        if (!(result instanceof RemoteReply)) {
            throw new RemoteAccessException("Deserialized object needs to be assignable to type RemoteReply");
        }
        return (RemoteReply) result;
    }

}

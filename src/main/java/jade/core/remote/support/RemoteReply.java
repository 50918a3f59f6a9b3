package jade.core.remote.support;

import java.io.Serializable;

/**
  <p>The outcome of a remote call: the value that the service method returned, or what it threw.
 */
public class RemoteReply implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object value;

    private Throwable exception;

    public RemoteReply(Object value) {
        this.value = value;
    }

    public RemoteReply(Throwable exception) {
        this.exception = exception;
    }

    /**
     * Return the value, or throw the exception, of the remote call.
     */
    public Object recreate() throws Throwable {
        if (exception != null) {
            throw exception;
        }
        return value;
    }

}

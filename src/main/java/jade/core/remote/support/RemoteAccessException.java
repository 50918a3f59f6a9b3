package jade.core.remote.support;

/** 
  <p>Exception thrown whenever remote service invocation fails.
 */
public class RemoteAccessException extends RuntimeException {

    public RemoteAccessException(String msg) {
        super(msg);
    }

    public RemoteAccessException(String msg, Throwable ex) {
        super(msg, ex);
    }

}

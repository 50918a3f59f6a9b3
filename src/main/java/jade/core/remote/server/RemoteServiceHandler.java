package jade.core.remote.server;

import jade.core.remote.support.RemoteCall;
import jade.core.remote.support.RemoteReply;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
  <p>Invokes a remote call on the service object and wraps its outcome in a reply.
 */
public class RemoteServiceHandler {

    public RemoteReply invokeAndCreateResult(RemoteCall invocation, Object target)
            throws NoSuchMethodException, IllegalAccessException {
        Method method = target.getClass().getMethod(invocation.getMethodName(), invocation.getParameterTypes());
        try {
            return new RemoteReply(method.invoke(target, invocation.getArguments()));
        } catch (InvocationTargetException ex) {
            return new RemoteReply(ex.getTargetException());
        }
    }

}

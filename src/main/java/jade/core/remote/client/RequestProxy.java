/*
 * Turns each method call on a dynamic proxy into a RemoteCall of name, parameter types and
 * arguments. It passes that call to the request handler and returns what the reply recreates.
 * Checked I/O and class-loading failures become the unchecked RemoteAccessException, which a proxy
 * may throw from any interface method.
 */
package jade.core.remote.client;

import jade.core.remote.support.RemoteAccessException;
import jade.core.remote.support.RemoteCall;
import jade.core.remote.support.RemoteReply;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RequestProxy implements InvocationHandler {

    private RequestHandler requestHandler;

    public RequestProxy(RequestHandler handler) {
        requestHandler = handler;
    }

    protected RequestHandler getHandler() {
        return requestHandler;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        RemoteCall invocation = createRemoteCall(method, args);

        RemoteReply result;
        try {
            result = requestHandler.handleRequest(invocation);
        } catch (IOException ex) {
            throw new RemoteAccessException("Can't access HTTP invoker remote service", ex);
        } catch (ClassNotFoundException ex) {
            throw new RemoteAccessException("Can't deserialize result from service url", ex);
        }

        return recreateRemoteReply(result);
    }

    /**
     * For a method with no parameters the proxy passes null as args, so the call carries null
     * rather than an empty array.
     */
    protected RemoteCall createRemoteCall(Method method, Object[] args) {
        String methodName = method.getName();
        Class[] paramTypes = method.getParameterTypes();

        return new RemoteCall(methodName, paramTypes, args);
    }

    protected Object recreateRemoteReply(RemoteReply result) throws Throwable {
        return result.recreate();
    }
}

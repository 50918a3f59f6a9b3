/*
 * Holds the name, parameter types and arguments of one method call so it can be serialized to the
 * server, where RemoteServiceHandler looks the method up by name and types and invokes it with the
 * arguments.
 */
package jade.core.remote.support;

import java.io.Serializable;

/**
  <p>A call of a service method, as the client sends it to the server.
 */
public class RemoteCall implements Serializable {

    private static final long serialVersionUID = 1L;

    private String methodName;

    private Class[] parameterTypes;

    private Object[] arguments;

    public RemoteCall(String methodName, Class[] parameterTypes, Object[] arguments) {
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.arguments = arguments;
    }

    public String getMethodName() {
        return methodName;
    }

    public Class[] getParameterTypes() {
        return parameterTypes;
    }

    public Object[] getArguments() {
        return arguments;
    }

}

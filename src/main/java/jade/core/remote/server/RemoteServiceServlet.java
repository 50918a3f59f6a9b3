/*
 * Serves remote calls sent by HTTP POST. It reads one serialized RemoteCall from the request body,
 * lets the service handler run it with this servlet, and writes the serialized RemoteReply back.
 * During deserialization each class is checked by isAllowedClass, so what may be read depends on
 * the public methods a subclass declares. Any failure after the POST check surfaces as a
 * ServletException.
 */
package jade.core.remote.server;

import jade.core.remote.support.RemoteCall;
import jade.core.remote.support.RemoteReply;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoteServiceServlet extends HttpServlet {

	private RemoteServiceHandler serviceHandler;

	public RemoteServiceServlet() {
		this.serviceHandler = new RemoteServiceHandler();
	}

	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// Any other HTTP method gets status 400 and a short HTML body, and no call is read.
		if (!request.getMethod().equals("POST")) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			PrintWriter out = response.getWriter();
			response.setContentType("text/html");
			out.println("<hl>RemoteServiceServlet requires POST</hl>");
			out.close();
			return;
		}
		try {
			RemoteCall invocation = readRemoteCall(request);
			RemoteReply result = serviceHandler.invokeAndCreateResult(invocation, this);
			writeRemoteReply(request, response, result);
		} catch (Throwable e) {
			throw new ServletException(e);
		}
	}

    
    protected RemoteCall readRemoteCall(HttpServletRequest request) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(request.getInputStream()) {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // resolveClass runs for each class descriptor in the stream before an object of
                // that class is built, so a refused class stops the read early.
                Class<?> type = super.resolveClass(desc);
                if (!isAllowedClass(type)) {
                    throw new InvalidClassException(desc.getName(), "not allowed in a RemoteCall");
                }
                return type;
            }
        };
        try {
            Object obj = ois.readObject();
            if (!(obj instanceof RemoteCall)) {
                throw new ClassNotFoundException("Deserialized object needs to be assignable to type RemoteInvocation");
            }
            return (RemoteCall) obj;
        }
        finally {
            ois.close();
        }
    }

    /**
      <p>A call may hold only primitives, java.lang values, the call itself, and classes related to a parameter type
      of a public method that the service declares below this servlet; any other class is refused before it is read.
     */
    protected boolean isAllowedClass(Class<?> type) {
        // Arrays are judged by their element type: String[][] goes to String[], then to String,
        // which the java.lang rule accepts.
        if (type.isArray()) {
            return isAllowedClass(type.getComponentType());
        }
        // The pattern matches only classes directly in java.lang, so a name such as
        // java.lang.reflect.Method fails here and goes on to the method scan.
        if (type.isPrimitive() || type == RemoteCall.class || type.getName().matches("java\\.lang\\.[^.]+")) {
            return true;
        }
        for (Method method : getClass().getMethods()) {
            // This is true for RemoteServiceServlet and every type above it, so methods declared
            // there or in HttpServlet are skipped and only those a subclass declares count.
            if (method.getDeclaringClass().isAssignableFrom(RemoteServiceServlet.class)) {
                continue;
            }
            for (Class<?> parameterType : method.getParameterTypes()) {
                while (parameterType.isArray()) {
                    parameterType = parameterType.getComponentType();
                }
                // Object is left out because it is assignable from every class and would let
                // anything through. For a parameter of type Order, both subclasses and supertypes
                // of Order pass.
                if (parameterType != Object.class && (parameterType.isAssignableFrom(type) || type.isAssignableFrom(parameterType))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void writeRemoteReply(HttpServletRequest request, HttpServletResponse response, RemoteReply result)
            throws IOException {
        response.setContentType(CONTENT_TYPE_SERIALIZED_OBJECT);
        ObjectOutputStream oos = new ObjectOutputStream(response.getOutputStream());
        try {
            oos.writeObject(result);
            oos.flush();
        }
        finally {
            oos.close();
        }
    }

    protected static final String CONTENT_TYPE_SERIALIZED_OBJECT = "application/x-java-serialized-object";

}

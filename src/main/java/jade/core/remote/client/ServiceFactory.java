/*
 * Builds a client for a service type through one shared instance. For an interface it puts a Java
 * serializer into an HTTP transport for the URL, the transport into a request handler and that
 * into a proxy handler, and returns a proxy implementing the interface. For a class it calls the
 * no-argument constructor and ignores the URL.
 */
package jade.core.remote.client;

import jade.core.remote.support.HttpTransport;
import jade.core.remote.support.JavaSerializer;
import jade.core.remote.support.Serializer;
import jade.core.remote.support.Transport;

import java.lang.reflect.Proxy;
import java.net.URL;

public final class ServiceFactory {

    private static final ServiceFactory _factory = new ServiceFactory();

    public static ServiceFactory getInstance() {
        return _factory;
    }

    public Object create(Class serviceType, String serviceUrl) throws Exception {
        if (serviceType.isInterface()) {
            Serializer serializer = new JavaSerializer();
            URL url = new URL(serviceUrl);
            Transport transport = new HttpTransport(url);
            transport.setSerializer(serializer);
            RequestHandler handler = new RequestHandler();
            handler.setTransport(transport);
            RequestProxy proxyHandler = new RequestProxy(handler);
            return Proxy.newProxyInstance(serviceType.getClassLoader(), new Class[] { serviceType }, proxyHandler);
        } else {
            return serviceType.newInstance();
        }
    }

}

/*
 * Exposes one setting: the URL of the remote service, as a string.
 */
package jade.core.remote.client;

public interface ServiceConfig {

    public String getServiceUrl();

}

/*
 * Declares a dispatcher that stores string preferences by key and registers response listeners
 * under a key with parameters.
 */
package resource;

import java.util.Map;

import listener.ResponseListener;

public interface Dispatcher {
   void setPreference(String key, String value);

   void register(String key, ResponseListener listener, Map params);
}

/*
 * Single-method interface that computes a String from a ConfigProvider; ConfigRegistry and
 * ConfigBuilder hold instances of it.
 */
package agconnect;

public interface KeyResolver {

    String resolve(ConfigProvider config);

}

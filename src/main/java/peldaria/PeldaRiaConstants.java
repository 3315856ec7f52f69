/*
 * Holds the app-scheme prefix that a target URL is appended to, as the url query value.
 */
package peldaria;

public class PeldaRiaConstants {
   public static String openUrlPrefix = "exampleapp://v1/peldaria/open?url=";
}

/*
 * Holds the base server URL as a mutable static string.
 */
package f.m.a.resources;

public class ApiConfig {
    public static String baseUrl = "http://api.app-server.example/";
}

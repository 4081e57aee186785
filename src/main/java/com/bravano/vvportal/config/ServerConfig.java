package com.bravano.vvportal.config;

/**
 * Where the content server is. A setting: the start and the tests point it at the server they run.
 */
public class ServerConfig {
    /**
     * Read once, when the class loads. A later property change needs a direct assignment.
     */
    public static String baseUrl = System.getProperty("vvportal.baseUrl", "http://localhost:8080/");
}

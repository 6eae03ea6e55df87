package app.config;

public class ApiConfig {
   /**
    * Ends with a slash, so relative request paths are appended directly.
    */
   public static String apiBaseUrl = "http://api.service.example/";

   /** The same host without the slash: TuJieInfoA appends "/html/…". */
   public static String BASE_URL = "http://api.service.example";
}

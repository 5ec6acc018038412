package app.lantelix.com.classes;

public class LantelixConstant {

    // The one setting for the web service: the system property lantelix.server, else this host.
    public static final String SERVER = System.getProperty("lantelix.server", "http://eventservice.example");
    public static final String BASE_URL = SERVER + "/app/app.asmx";
    public static final String INVOICE_URL = SERVER + "/invoice.aspx?id=";

}

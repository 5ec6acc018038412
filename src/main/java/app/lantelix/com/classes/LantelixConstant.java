package app.lantelix.com.classes;

public class LantelixConstant {

    public static final String BASE_URL = "http://eventservice.example/app/app.asmx";
    public static final String INVOICE_URL = "http://eventservice.example/invoice.aspx?id=";

}

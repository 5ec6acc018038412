/*
 * Collects key/value pairs in call order and joins them into a URL query string such as
 * "?a=1&b=x"; repeated keys stay as separate entries.
 */
package app.lantelix.com.restfull;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

//For list of Parameters only not (GET, POST, PUT, DELETE) Methods
public class RequestParameters{

    HashMap<String, String> map;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    /**
     * Each call wraps one pair in its own map, so the list keeps insertion order.
     */
    public void setParams(String key, Object value){
        map = new HashMap<>();
        map.put(key, TextUtils.isEmpty(value.toString()) ? "" : value.toString());
        list.add(map);
    }

    //Process Requests Method
    private String processRequestParameters(){
        String requestParams = "";
        // With no parameters, the result is an empty string.
        if(list!=null && list.size()>0){
            for(int i=0; i<list.size(); i++){
                if(i==0){
                    requestParams += "?"+String.valueOf(list.get(i));
                }else{
                    requestParams += "&"+String.valueOf(list.get(i));
                }
            }
        }
        // Each single-entry map prints as "{a=1}", so stripping the braces leaves "a=1".
        return requestParams.replace("{","").replace("}","");
    }

    public String getParams(){
        return processRequestParameters();
    }
}

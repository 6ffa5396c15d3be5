/*
 * Reports the active network as TYPE_WIFI or TYPE_3G, or as TYPE_UNKNOWN when there is no active
 * network or it is of any other type.
 */
package az.and.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil extends az.util.NetworkUtil {
	public NetworkUtil() { }
	
	
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;
    /**
     * Equals TYPE_MOBILE, so callers cannot tell the two apart.
     */
    public static final int TYPE_3G = 0;

    public static final int TYPE_UNKNOWN = -1;

    public static int getActiveConnectionType(Context ctx) {
        int type = TYPE_UNKNOWN;
        
        ConnectivityManager connectMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connectMgr.getActiveNetworkInfo();
        
        if (nInfo != null) {
            int netType = nInfo.getType();

            if (netType == ConnectivityManager.TYPE_WIFI) {
                type = TYPE_WIFI;
            } 
            else if (netType == ConnectivityManager.TYPE_MOBILE) {
                type = TYPE_3G;
            }
        }
        
        return type;
    }
}

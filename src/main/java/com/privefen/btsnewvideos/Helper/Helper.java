/*
 * Static helpers: a check for a signed-in Firebase user and a 12-hour timestamp string.
 */
package com.privefen.btsnewvideos.Helper;

import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

    public static boolean isUserAvailable(){
       return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    public static String getTimeStampWithAm() {
        // hh is 12-hour, so 14:07 prints as 02:07 followed by the default locale's am/pm marker.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }
}

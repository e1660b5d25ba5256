/*
 * Abstract Android Service base for subclasses to extend; it declares no abstract methods or
 * fields of its own and leaves every Service callback to them.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Service;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseService extends Service {
     static  {
        new HashMap();
    }
    public BaseService() {
        super();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        new ArrayList();
    }

}

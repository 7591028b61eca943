/* Stand-in for Google Play services Drive: the app-folder scope. */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("drive.appfolder");
}

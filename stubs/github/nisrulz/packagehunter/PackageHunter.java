// Stand-in for PackageHunter, which no registry serves: the members this app calls, read from the
// PackageManager.
package github.nisrulz.packagehunter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;

public class PackageHunter {
    private final PackageManager packageManager;

    public PackageHunter(Context context) {
        packageManager = context.getPackageManager();
    }

    public ArrayList<PkgInfo> getInstalledPackages() {
        ArrayList<PkgInfo> list = new ArrayList<>();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            String appName = info.applicationInfo == null ? info.packageName
                    : packageManager.getApplicationLabel(info.applicationInfo).toString();
            list.add(new PkgInfo(appName, info.packageName, info.versionName, info.firstInstallTime));
        }
        return list;
    }

    /** The permissions the package requests, or null when it requests none or is not installed. */
    public String[] getPermissionForPkg(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Drawable getIconForPkg(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

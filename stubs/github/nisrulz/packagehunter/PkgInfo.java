// Stand-in for PackageHunter's PkgInfo, which no registry serves: the fields this app reads.
package github.nisrulz.packagehunter;

/**
 * Holds one installed package's label, package name, version name and first-install time, fixed at
 * construction.
 */
public class PkgInfo {
    private final String appName;
    private final String packageName;
    private final String versionName;
    private final long firstInstallTime;

    public PkgInfo(String appName, String packageName, String versionName, long firstInstallTime) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.firstInstallTime = firstInstallTime;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }
}

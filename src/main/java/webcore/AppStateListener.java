package webcore;

public interface AppStateListener {
    void onAppInstalled(String pkgName);

    void onAppUninstalled(String pkgName);
}

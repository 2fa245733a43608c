/*
 * Parses a JSON UI configuration into a tree of objects. AppUiConfig.fromJson reads the top-level
 * flags and passes each nested object to the fromJson of the matching nested class. Every list of
 * menu entries goes through inflateMenuList. The nested parsers differ when their input is absent:
 * some return null, some return an empty instance, and two ignore their input entirely, so each
 * getter must be checked on its own terms. The parsed JSONObject is kept so it can be serialized
 * again later.
 */
package com.sq.cloudui.ui.cms.data;

import com.sq.cloudui.Log;
import com.sq.cloudui.pub.JSONX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUiConfig {
    /**
     * Each flag is false when its key is absent or not a boolean, because fromJson reads every
     * flag with optBoolean.
     */
    private boolean enableAiAgent;

    private boolean enableCpShare;
    private boolean enableOrder;
    private boolean enableRenew;
    private boolean enableFreeBuy;
    /**
     * Never null after fromJson, because inflateMenuList returns an empty list for a missing
     * array; only setTabs can make it null.
     */
    private List<MenuItemBean> tabs;
    /**
     * Non-null after fromJson even without a "pages" key, because Pages.fromJson then returns an
     * empty Pages.
     */
    private Pages pages;
    /**
     * floatBall, floatWindow and fileSync stay null when their keys are absent, since their
     * parsers return null for a null object.
     */
    private FloatBall floatBall;
    private FloatWindow floatWindow;
    private FileSync fileSync;
    /**
     * The JSONObject that fromJson parsed; transient keeps it out of Java serialization of this
     * object.
     */
    private transient JSONObject source;

    /**
     * Returns null only for null input. Example: {"enableOrder":true} gives enableOrder true,
     * every other flag false, an empty tabs list, an empty Pages, and null floatBall, floatWindow
     * and fileSync.
     */
    public static AppUiConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AppUiConfig config = new AppUiConfig();
        config.enableOrder = json.optBoolean("enableOrder");
        config.enableRenew = json.optBoolean("enableRenew");
        config.enableFreeBuy = json.optBoolean("enableFreeBuy");
        config.tabs = inflateMenuList(json.optJSONArray("tabs"));
        config.pages = Pages.fromJson(json.optJSONObject("pages"));
        config.floatBall = FloatBall.fromJson(json.optJSONObject("floatBall"));
        config.floatWindow = FloatWindow.fromJson(json.optJSONObject("floatWindow"));
        config.fileSync = FileSync.fromJson(json.optJSONObject("fileSync"));
        config.enableCpShare = json.optBoolean("enableCpShare");
        config.enableAiAgent = json.optBoolean("enableAiAgent");
        // Stores the same object rather than a copy, so later changes to json show through
        // getSource and getSourceJson.
        config.source = json;
        return config;
    }

    /**
     * Builds a new list in array order and returns an empty list, never null, for a null array. It
     * is public static so the nested page parsers can reuse it.
     */
    public static List<MenuItemBean> inflateMenuList(JSONArray jsonArray) {
        List<MenuItemBean> tabs = new ArrayList<>();
        if (jsonArray == null) {
            return tabs;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for an element that is not an object. Any element for which
            // MenuItemBean.fromJson returns null is logged and dropped, so the result can be
            // shorter than the array.
            MenuItemBean bottomMenu = MenuItemBean.fromJson(jsonArray.optJSONObject(i));
            if (bottomMenu == null) {
                Log.w("inflateTabs", "tabs item is null");
                continue;
            }
            tabs.add(bottomMenu);
        }
        return tabs;
    }

    public FileSync getFileSync() {
        return fileSync;
    }

    public FloatBall getFloatBall() {
        return floatBall;
    }

    public FloatWindow getFloatWindow() {
        return floatWindow;
    }

    public Pages getPages() {
        return pages;
    }

    public JSONObject getSource() {
        return source;
    }

    /**
     * Serializes the stored JSON again on each call; returns null when this object was not built
     * by fromJson.
     */
    public String getSourceJson() {
        return source != null ? source.toString() : null;
    }

    public List<MenuItemBean> getTabs() {
        return tabs;
    }

    public boolean isEnableAiAgent() {
        return enableAiAgent;
    }

    public boolean isEnableCpShare() {
        return enableCpShare;
    }

    public boolean isEnableFreeBuy() {
        return enableFreeBuy;
    }

    public boolean isEnableOrder() {
        return enableOrder;
    }

    public boolean isEnableRenew() {
        return enableRenew;
    }

    public void setEnableAiAgent(boolean enableAiAgent) {
        this.enableAiAgent = enableAiAgent;
    }

    public void setEnableCpShare(boolean enableCpShare) {
        this.enableCpShare = enableCpShare;
    }

    public void setEnableOrder(boolean enableOrder) {
        this.enableOrder = enableOrder;
    }

    public void setEnableRenew(boolean enableRenew) {
        this.enableRenew = enableRenew;
    }

    public void setFileSync(FileSync fileSync) {
        this.fileSync = fileSync;
    }

    public void setFloatBall(FloatBall floatBall) {
        this.floatBall = floatBall;
    }

    public void setFloatWindow(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }

    public void setTabs(List<MenuItemBean> tabs) {
        this.tabs = tabs;
    }

    /**
     * Holds the per-page settings. Its fromJson returns a Pages with every field null when the
     * "pages" object is missing.
     */
    public static class Pages {
        private DiscoverPage discover;
        private HomePage home;
        private LoginPage loginPage;
        private MinePage mine;
        private OrderPayPage orderPay;
        private ShoppingPage productList;

        public static Pages fromJson(JSONObject json) {
            Pages pages = new Pages();
            if (json == null) {
                return pages;
            }
            // With an object present, discover and loginPage are null when their keys are missing,
            // home and mine are empty instances, and productList and orderPay are always new
            // instances.
            pages.discover = DiscoverPage.fromJson(json.optJSONObject("discover"));
            pages.home = HomePage.fromJson(json.optJSONObject("home"));
            pages.mine = MinePage.fromJson(json.optJSONObject("mine"));
            pages.productList = ShoppingPage.fromJson(json.optJSONObject("productList"));
            pages.orderPay = OrderPayPage.fromJson(json.optJSONObject("orderPay"));
            // Login settings are read from the key "login", not "loginPage".
            pages.loginPage = LoginPage.fromJson(json.optJSONObject("login"));
            return pages;
        }

        public DiscoverPage getDiscover() {
            return discover;
        }

        public HomePage getHome() {
            return home;
        }

        public LoginPage getLoginPage() {
            return loginPage;
        }

        public MinePage getMine() {
            return mine;
        }

        public OrderPayPage getOrderPay() {
            return orderPay;
        }

        public ShoppingPage getProductList() {
            return productList;
        }

        public void setDiscover(DiscoverPage discover) {
            this.discover = discover;
        }

        public void setHome(HomePage home) {
            this.home = home;
        }

        public void setLoginPage(LoginPage loginPage) {
            this.loginPage = loginPage;
        }

        public void setMine(MinePage mine) {
            this.mine = mine;
        }

        public void setOrderPay(OrderPayPage orderPay) {
            this.orderPay = orderPay;
        }

        public void setProductList(ShoppingPage productList) {
            this.productList = productList;
        }
    }

    public static class MinePage {
        public List<MenuItemBean> menus;
        public List<MenuItemBean> settings;

        /**
         * An absent object gives a MinePage whose lists are null. A present object always gets
         * non-null lists, which are empty when an array is missing.
         */
        public static MinePage fromJson(JSONObject json) {
            MinePage page = new MinePage();
            if (json == null) {
                return page;
            }
            page.menus = AppUiConfig.inflateMenuList(json.optJSONArray("menus"));
            page.settings = AppUiConfig.inflateMenuList(json.optJSONArray("settings"));
            return page;
        }
    }

    /**
     * Carries no settings, so a non-null instance only signals that the "discover" key was
     * present.
     */
    public static class DiscoverPage {

        public static DiscoverPage fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            return new DiscoverPage();
        }
    }

    public static class HomePage {
        public List<MenuItemBean> displays;
        public List<MenuItemBean> menus;
        public List<MenuItemBean> settings;

        /**
         * Works like MinePage.fromJson: null input leaves all three lists null, otherwise all
         * three are non-null.
         */
        public static HomePage fromJson(JSONObject json) {
            HomePage homePage = new HomePage();
            if (json == null) {
                return homePage;
            }
            homePage.menus = AppUiConfig.inflateMenuList(json.optJSONArray("menus"));
            homePage.settings = AppUiConfig.inflateMenuList(json.optJSONArray("settings"));
            homePage.displays = AppUiConfig.inflateMenuList(json.optJSONArray("displays"));
            return homePage;
        }
    }

    public static class LoginPage {
        public boolean enableEmail;
        public boolean enableFacebook;
        public boolean enableGoogle;
        public boolean enableMobile;
        public String entryType;

        /**
         * Returns null when the "login" object is missing; the fields are read through the JSONX
         * helpers.
         */
        public static LoginPage fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            LoginPage loginPage = new LoginPage();
            loginPage.enableMobile = JSONX.optBoolean(json, "enableMobile");
            loginPage.enableGoogle = JSONX.optBoolean(json, "enableGoogle");
            loginPage.enableFacebook = JSONX.optBoolean(json, "enableFacebook");
            loginPage.enableEmail = JSONX.optBoolean(json, "enableEmail");
            loginPage.entryType = JSONX.optString(json, "entryType");
            return loginPage;
        }
    }

    public static class FloatWindow {
        public boolean enableDashInfo;
        public boolean enableFeedback;
        public boolean enableProfile;
        public boolean enableRtt;
        public boolean enableVoice;
        public List<MenuItemBean> menus;

        /**
         * Returns null when the object is absent. Otherwise each flag defaults to false and menus
         * is never null.
         */
        public static FloatWindow fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            FloatWindow floatWindow = new FloatWindow();
            floatWindow.enableRtt = json.optBoolean("enableRtt");
            floatWindow.enableVoice = json.optBoolean("enableVoice");
            floatWindow.enableProfile = json.optBoolean("enableProfile");
            floatWindow.enableFeedback = json.optBoolean("enableFeedback");
            floatWindow.enableDashInfo = json.optBoolean("enableDashInfo");
            floatWindow.menus = AppUiConfig.inflateMenuList(json.optJSONArray("menus"));
            return floatWindow;
        }

    }

    public static class FloatBall {
        public String icon;
        public double width;
        public double height;

        /**
         * org.json's optDouble yields NaN when width or height is missing or not numeric, so a
         * missing size shows up as NaN rather than 0.
         */
        public static FloatBall fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            FloatBall floatBall = new FloatBall();
            floatBall.icon = JSONX.optString(json, "icon");
            floatBall.width = json.optDouble("width");
            floatBall.height = json.optDouble("height");
            return floatBall;
        }
    }

    public static class ShoppingPage {

        /**
         * Ignores its argument and always returns a new empty instance.
         */
        public static ShoppingPage fromJson(JSONObject json) {
            return new ShoppingPage();
        }
    }

    public static class OrderPayPage {
        /**
         * Like ShoppingPage.fromJson, this always returns a new instance whatever the input.
         */
        public static OrderPayPage fromJson(JSONObject json) {
            return new OrderPayPage();
        }
    }

    public static class FileSync {
        public boolean enableSelectDir;

        /**
         * Returns null when the "fileSync" object is missing.
         */
        public static FileSync fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            FileSync fileSync = new FileSync();
            fileSync.enableSelectDir = JSONX.optBoolean(json, "enableSelectDir");
            return fileSync;
        }
    }
}

/*
 * Exposes the user's account, server and test values kept in the private "user_data" preferences
 * file. Every getter reads the stored value with a fixed default and caches it in the matching
 * field. Every setter updates the field, stages the value and commits at once, so each call is its
 * own synchronous disk write. obtain builds a new instance on every call and the PrefsStore is
 * made lazily, so separate instances still see the same stored data.
 */
package cn.tellanor.client.utils;

import android.content.Context;

import cn.tellanor.yangcongdianshi10.R;

public class UserSettings {

    /**
     * The fields below only mirror the last value this instance read or wrote; the preferences
     * file remains the source of truth.
     */
    private String userId;//用户ID
    private String nickname;//昵称
    private String uuid;
    private String gsm;//服务器地址
    private int gsmPort;//服务端口
    private int buyCoin;//购买币总数
    private int giftCoin;//赠送币总数
    private int exp;
    private String vbuf;
    private String email;//邮箱
    private String phone;//电话
    private String loginToken;//登录令牌
    private int deviceId;
    private float bandWidth;//带宽
    private int pingDelay;//延时
    private int selectServer;//选中的服务器ID
    private long testTime;//测试时长
    private boolean report;
    private boolean tcpEnabled = true;//是否tcp
    private String gamePic;//游戏封面
    private int level;//等级
    private int ext;
    private int showPage;
    private int versionCode;
    private String catCache;//游戏分类缓存

    /**
     * The constructor leaves this null, which is why every accessor calls ensurePrefs first.
     */
    private PrefsStore prefs;
    private Context context;

    public UserSettings(Context context) {
        this.context = context;
    }

    /**
     * No caching: each call returns a fresh object over the same file.
     */
    public static UserSettings obtain(Context context) {

        return new UserSettings(context);
    }

    public String getUserId() {
        ensurePrefs(context);
        // An empty string means no user id has been stored.
        userId = prefs.getString("userid", "");
        return userId;
    }

    public void setBandWidth(float bandWidth) {
        ensurePrefs(context);
        this.bandWidth = bandWidth;
        // Setter keys must match their getter keys exactly, as with "band_width" here; a mismatch
        // reads back the default.
        prefs.putFloat("band_width", bandWidth);
        prefs.commit();
    }

    public void setGiftCoin(int giftCoin) {
        ensurePrefs(context);
        this.giftCoin = giftCoin;
        prefs.putInt("giftcoin", giftCoin);
        prefs.commit();
    }

    public void setTestTime(long testTime) {
        ensurePrefs(context);
        this.testTime = testTime;
        prefs.putLong("test_time", testTime);
        prefs.commit();
    }

    public void setUserId(String userId) {
        ensurePrefs(context);
        this.userId = userId;
        prefs.putString("userid", userId);
        prefs.commit();
    }

    public void setReport(boolean report) {
        ensurePrefs(context);
        this.report = report;
        prefs.putBoolean("report", this.report);
        prefs.commit();
    }

    public String getNickname() {
        ensurePrefs(context);
        // The default comes from a string resource, so it follows the device language until a
        // nickname is saved.
        nickname = prefs.getString("nickname", context.getString(R.string.please_change_nick));

        return nickname;
    }

    /**
     * The context argument is used only on the first call; every caller here passes the stored
     * field.
     */
    public void ensurePrefs(Context context) {
        if (prefs == null)
            prefs = new PrefsStore(context, "user_data");
    }

    public void setNickname(String nickname) {
        ensurePrefs(context);
        this.nickname = nickname;
        prefs.putString("nickname", nickname);
        prefs.commit();
    }

    public void setTcpEnabled(boolean tcpEnabled) {
        ensurePrefs(context);
        this.tcpEnabled = tcpEnabled;
        prefs.putBoolean("is_tcp", tcpEnabled);
        prefs.commit();
    }

    public void setBuyCoin(int buyCoin) {

        ensurePrefs(context);
        this.buyCoin = buyCoin;
        prefs.putInt("buycoin", buyCoin);
        prefs.commit();
    }

    public int getGiftCoin() {
        ensurePrefs(context);
        giftCoin = prefs.getInt("giftcoin", 0);
        return giftCoin;
    }

    public void setLevel(int level) {
        ensurePrefs(context);
        this.level = level;
        prefs.putInt("level", level);
        prefs.commit();
    }

    public void setUuid(String uuid) {
        ensurePrefs(context);
        this.uuid = uuid;
        prefs.putString("uuid", uuid);
        prefs.commit();
    }

    public int getBuyCoin() {
        ensurePrefs(context);
        buyCoin = prefs.getInt("buycoin", 0);
        return buyCoin;
    }

    public void setEmail(String email) {
        ensurePrefs(context);
        this.email = email;
        prefs.putString("email", email);
        prefs.commit();
    }

    public void setPingDelay(int pingDelay) {
        ensurePrefs(context);
        this.pingDelay = pingDelay;
        prefs.putInt("ping_delay", pingDelay);
        prefs.commit();
    }


    public String getUuid() {
        ensurePrefs(context);
        // Defaults to "0" rather than empty, so ServerLoader sends deviceid=0 until a UUID is
        // saved.
        uuid = prefs.getString("uuid", "0");
        return uuid;
    }

    public void setSelectServer(int selectServer) {
        ensurePrefs(context);
        this.selectServer = selectServer;
        prefs.putInt("select_server", selectServer);
        prefs.commit();
    }

    public void setGamePic(String gamePic) {
        ensurePrefs(context);
        this.gamePic = gamePic;
        prefs.putString("game_pic", gamePic);
        prefs.commit();
    }

    public String getEmail() {
        ensurePrefs(context);
        // With no email stored, the R.string.un_bind text is returned in its place.
        email = prefs.getString("email", context.getString(R.string.un_bind));
        return email;
    }

    public void setGsmPort(int gsmPort) {
        ensurePrefs(context);
        this.gsmPort = gsmPort;
        prefs.putInt("gsm_port", gsmPort);
        prefs.commit();
    }

    public void setGsm(String gsm) {
        ensurePrefs(context);
        this.gsm = gsm;
        prefs.putString("gsm", gsm);
        prefs.commit();
    }

    public float getBandWidth() {
        ensurePrefs(context);
        // Reads 2.5 before any bandwidth has been stored.
        bandWidth = prefs.getFloat("band_width", 2.5f);
        return bandWidth;
    }

    public void setExp(int exp) {
        ensurePrefs(context);
        this.exp = exp;
        prefs.putInt("exp", exp);
        prefs.commit();
    }

    public void setVbuf(String vbuf) {

        ensurePrefs(context);
        this.vbuf = vbuf;
        prefs.putString("vbuf", vbuf);
        prefs.commit();
    }

    public int getLevel() {

        ensurePrefs(context);
        level = prefs.getInt("level", 0);
        return level;
    }

    public void setExt(int ext) {
        ensurePrefs(context);
        this.ext = ext;
        prefs.putInt("ext", ext);
        prefs.commit();
    }

    public void setLoginToken(String loginToken) {
        ensurePrefs(context);
        this.loginToken = loginToken;
        // Stored unencrypted in the preferences file alongside the other values.
        prefs.putString("logintoken", this.loginToken);
        prefs.commit();
    }

    public int getSelectServer() {
        ensurePrefs(context);
        // -999 is returned when no server has been selected.
        selectServer = prefs.getInt("select_server", -999);
        return selectServer;
    }

    public void setVersionCode(int versionCode) {

        // The field takes the argument, but the stored value is
        // TimeFormatter.getVersionCode(context). For example, setVersionCode(5) on an app whose
        // version is 12 stores 12, and getVersionCode then returns 12.
        this.versionCode = versionCode;
        ensurePrefs(context);
        // 保存的是当前应用的版本号
        prefs.putInt("version_code", TimeFormatter.getVersionCode(context));
        prefs.commit();
    }

    public void setPhone(String phone) {
        ensurePrefs(context);
        this.phone = phone;
        prefs.putString("phone", phone);
        prefs.commit();
    }

    public String getGsm() {

        ensurePrefs(context);
        gsm = prefs.getString("gsm", "");
        return gsm;
    }

    public void setShowPage(int showPage) {
        ensurePrefs(context);
        this.showPage = showPage;
        prefs.putInt("show_page", showPage);
        prefs.commit();
    }

    public void setCatCache(String catCache) {
        ensurePrefs(context);
        this.catCache = catCache;
        prefs.putString("cat_cache", catCache);
        prefs.commit();
    }

    public int getGsmPort() {
        ensurePrefs(context);
        // Defaults to 8080 when no port has been stored.
        gsmPort = prefs.getInt("gsm_port", 8080);
        return gsmPort;
    }

    public void setDeviceId(int deviceId) {
        ensurePrefs(context);
        this.deviceId = deviceId;
        prefs.putInt("deviceid", deviceId);
        prefs.commit();
    }

    public String getVbuf() {
        ensurePrefs(context);
        vbuf = prefs.getString("vbuf", "");
        return vbuf;
    }

    public int getExp() {
        ensurePrefs(context);
        exp = prefs.getInt("exp", 0);
        return exp;
    }

    public int getExt() {
        ensurePrefs(context);
        ext = prefs.getInt("ext", 0);
        return ext;
    }

    public int getVersionCode() {

        ensurePrefs(context);
        versionCode = prefs.getInt("version_code", 0);
        return versionCode;
    }

    public String getLoginToken() {
        ensurePrefs(context);
        // Empty when no token is stored; ServerLoader sends it unchanged as logintoken.
        loginToken = prefs.getString("logintoken", "");
        return loginToken;
    }

    public String getPhone() {

        ensurePrefs(context);
        phone = prefs.getString("phone", "");
        return phone;
    }

    public boolean isReport() {

        ensurePrefs(context);
        // Defaults to false when never set.
        report = prefs.getBoolean("report", false);
        return report;
    }

    public int getShowPage() {
        ensurePrefs(context);
        showPage = prefs.getInt("show_page", 0);
        return showPage;
    }

    public int getDeviceId() {
        ensurePrefs(context);
        deviceId = prefs.getInt("deviceid", 0);
        return deviceId;
    }

    public boolean isTcpEnabled() {

        ensurePrefs(context);
        // Defaults to true, the same value the field is initialised with.
        tcpEnabled = prefs.getBoolean("is_tcp", true);
        return tcpEnabled;
    }

    public String getCatCache() {
        ensurePrefs(context);
        catCache = prefs.getString("cat_cache", "");
        return catCache;
    }
}

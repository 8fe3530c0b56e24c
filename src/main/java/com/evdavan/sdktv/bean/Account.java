/*
 * Account data model with two roles: Gson fills it from server JSON through the
 * @Expose/@SerializedName keys, and ORMLite stores it in the "account" table through the
 * @DatabaseField columns. The two mappings differ. isTempUser, havePwd, userGamesList and
 * userBindInfo exist only in JSON, so a row read back from the table leaves them at their
 * defaults. id, userGames, userCredit and the two login-flag shorts exist only in the table. The
 * string constants repeat the column names exactly as the annotations declare them.
 */
package com.evdavan.sdktv.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName="account")
public class Account {
    /**
     * Login-state codes (none, guest, normal). No field of this class holds them.
     */
    public static final int LOGIN_NO_ACCOUNT = 0;
    public static final int LOGIN_GUEST_ACCOUNT = 1;
    public static final int LOGIN_NORMAL_ACCOUNT = 2;

    /**
     * Source-platform codes for userPlatform. The field's default of -1 equals PLATFORM_TEMP.
     */
    public static final short PLATFORM_TEMP = -1;
    public static final short PLATFORM_EVDAVAN = 0;
    public static final short PLATFORM_QQ = 1;
    public static final short PLATFORM_SINA = 2;
    public static final short PLATFORM_PWRD = 3;

    /**
     * Local row key that the database generates on insert. It is separate from the server-side
     * userId.
     */
    @DatabaseField(columnName="id",generatedId=true)
    private int id;

    /**
     * -1 means no server id has been set. The column is indexed for lookups by userId.
     */
    @Expose
    @SerializedName("userId")
    @DatabaseField(columnName = "userId", index = true)
    private int userId = -1;

    /**
     * One value under three names: JSON key "username", field userAccount and column
     * "userAccount".
     */
    @Expose
    @SerializedName("username")
    @DatabaseField(columnName = "userAccount")
    private String userAccount;

    @Expose
    @SerializedName("nickname")
    @DatabaseField(columnName = "userNickName")
    private String userNickname; 

    @Expose
    @SerializedName("cellphone")
    @DatabaseField(columnName = "userPhone")
    private String userPhone;

    @Expose
    @SerializedName("email")
    @DatabaseField(columnName = "userEmail")
    private String userEmail;

    @Expose
    @SerializedName("isTempUser")
    private boolean isTempUser;

    @Expose
    @SerializedName("token")
    @DatabaseField(columnName = "userToken")
    private String userToken;
    
    /**
     * JSON-only like isTempUser, so it is false after a database load.
     */
    @Expose
    @SerializedName("havePwd")
    private boolean havePwd;
    
    /**
     * Defaults to true when the JSON has no "isActive" key or a row leaves the column unset.
     */
    @Expose
    @SerializedName("isActive")
    @DatabaseField(columnName="userActiveState")
    private boolean userActiveState = true;

    /**
     * Filled from the JSON key "source"; -1 stays when the key is absent.
     */
    @Expose
    @SerializedName("source")
    @DatabaseField(columnName="userPlatform")
    private short userPlatform = -1;

    @Expose
    @SerializedName("headImg")
    @DatabaseField(columnName="userImageUrl")
    private String userImageUrl;

    /**
     * JSON-only list. The table keeps the separate String userGames instead, and this class does
     * no conversion between the two.
     */
    @Expose
    @SerializedName("userGames")
    private List<UserGame> userGamesList;

    @DatabaseField(columnName="userGames")
    private String userGames;

    /**
     * Parsed from the nested "bindRelation" JSON object. It is never stored in the table.
     */
    @Expose
    @SerializedName("bindRelation")
    private BindInfo userBindInfo;

    /**
     * Database-only, -1 until set.
     */
    @DatabaseField(columnName="userCredit")
    private int userCredit = -1;

    /**
     * -1 is neither IS_CURRENT_LOGIN_ACCOUNT_FALSE (0) nor _TRUE (1), so an unset flag can be told
     * apart from an explicit false.
     */
    @DatabaseField(columnName="userIsCurrentLoginAccount")
    private short userIsCurrentLoginAccount = -1;
    public static final short IS_CURRENT_LOGIN_ACCOUNT_FALSE = 0;
    public static final short IS_CURRENT_LOGIN_ACCOUNT_TRUE = 1;

    /**
     * Uses the same three-state scheme as the current-login flag: -1 unset, 0 false, 1 true.
     */
    @DatabaseField(columnName="userIsLastLoginAccount")
    private short userIsLastLoginAccount = -1;
    public static final short IS_LAST_LOGIN_ACCOUNT_FALSE = 0;
    public static final short IS_LAST_LOGIN_ACCOUNT_TRUE = 1;

    public static final String ID = "id";
    public static final String USER_ACTIVESTATE = "userActiveState";
    public static final String USER_ACCOUNT = "userAccount";
    public static final String USER_EMAIL = "userEmail";
    public static final String USER_GAMES = "userGames";
    public static final String USER_ID = "userId";
    public static final String USER_IMAGEURL = "userImageUrl";
    /**
     * The column name is "userNickName" with a capital N, unlike the field userNickname.
     */
    public static final String USER_NICKNAME = "userNickName";
    public static final String USER_PHONE = "userPhone";
    public static final String USER_PLATFORM = "userPlatform";
    public static final String USER_TOKEN = "userToken";
    public static final String USER_CREDIT = "userCredit";
    public static final String USER_IS_CURRENT_LOGIN_ACCOUNT = "userIsCurrentLoginAccount";
    public static final String USER_IS_LAST_LOGIN_ACCOUNT = "userIsLastLoginAccount";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public boolean isTempUser() {
        return isTempUser;
    }

    public void setTempUser(boolean isTempUser) {
        this.isTempUser = isTempUser;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
    
    public boolean isHavePwd() {
        return havePwd;
    }
    
    public void setHavePwd(boolean havePwd) {
        this.havePwd = havePwd;
    }

    public boolean isUserActiveState() {
        return userActiveState;
    }

    public void setUserActiveState(boolean userActiveState) {
        this.userActiveState = userActiveState;
    }

    public short getUserPlatform() {
        return userPlatform;
    }

    public void setUserPlatform(short userPlatform) {
        this.userPlatform = userPlatform;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    /**
     * Returns the JSON-parsed list. For an account loaded from the table it is null, and
     * getUserGames holds that row's stored text.
     */
    public List<UserGame> getUserGamesList() {
        return userGamesList;
    }

    public void setUserGamesList(List<UserGame> userGamesList) {
        this.userGamesList = userGamesList;
    }

    public String getUserGames() {
        return userGames;
    }

    public void setUserGames(String userGames) {
        this.userGames = userGames;
    }

    public BindInfo getUserBindInfo() {
        return userBindInfo;
    }

    public void setUserBindInfo(BindInfo userBindInfo) {
        this.userBindInfo = userBindInfo;
    }

    public int getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(int userCredit) {
        this.userCredit = userCredit;
    }

    public short getUserIsCurrentLoginAccount() {
        return userIsCurrentLoginAccount;
    }

    public void setUserIsCurrentLoginAccount(short userIsCurrentLoginAccount) {
        this.userIsCurrentLoginAccount = userIsCurrentLoginAccount;
    }

    public short getUserIsLastLoginAccount() {
        return userIsLastLoginAccount;
    }

    public void setUserIsLastLoginAccount(short userIsLastLoginAccount) {
        this.userIsLastLoginAccount = userIsLastLoginAccount;
    }

    /**
     * Lists every field, including both the JSON-only and the database-only ones.
     */
    @Override
    public String toString() {
        return "Account{" +
                "id=" + id +
                ", userId=" + userId +
                ", userAccount='" + userAccount + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", isTempUser=" + isTempUser +
                ", userToken='" + userToken + '\'' +
                ", havePwd=" + havePwd +
                ", userActiveState=" + userActiveState +
                ", userPlatform=" + userPlatform +
                ", userImageUrl='" + userImageUrl + '\'' +
                ", userGamesList=" + userGamesList +
                ", userGames='" + userGames + '\'' +
                ", userBindInfo=" + userBindInfo +
                ", userCredit=" + userCredit +
                ", userIsCurrentLoginAccount=" + userIsCurrentLoginAccount +
                ", userIsLastLoginAccount=" + userIsLastLoginAccount +
                '}';
    }
}

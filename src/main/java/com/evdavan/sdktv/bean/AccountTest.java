/*
 * Second ORMLite mapping for the same "account" table name as Account, with its own shorter column
 * names (userName, avatar, nick, credit, platform and so on), so the two classes describe
 * different column sets for one table. Fields default to -1, true or null like Account's. Only
 * nick has a getter.
 */
package com.evdavan.sdktv.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="account")
public class AccountTest {
    @DatabaseField(columnName="id",generatedId=true)
    private int id;

    @DatabaseField(columnName="userId", index = true)
    private int userId = -1;

    @DatabaseField(columnName="userName")
    private String userName;

    @DatabaseField(columnName="avatar")
    private String avatar;

    @DatabaseField(columnName="nick")
    private String nick;

    @DatabaseField(columnName="email")
    private String email;

    @DatabaseField(columnName="phone")
    private String phone;

    @DatabaseField(columnName="credit")
    private int credit = -1;

    @DatabaseField(columnName="platform")
    private short platform = -1;

    @DatabaseField(columnName="activeState")
    private boolean activeState = true;

    /**
     * -1 marks the flag as unset, apart from explicit values.
     */
    @DatabaseField(columnName="isCurrentLoginAccount")
    private short isCurrentLoginAccount = -1;

    @DatabaseField(columnName="isLastLoginAccount")
    private short isLastLoginAccount = -1;

    /**
     * Text column "games", unlike Account's "userGames".
     */
    @DatabaseField(columnName="games")
    private String games;

    private String token;

    /**
     * Constants equal the column names given in the annotations above.
     */
    public static final String ID = "id";
    public static final String ACTIVE_STATE = "activeState";
    public static final String USER_NAME = "userName";
    public static final String EMAIL = "email";
    public static final String USER_GAMES = "games";
    public static final String USER_ID = "userId";
    public static final String AVATAR = "avatar";
    public static final String NICK_NAME = "nick";
    public static final String PHONE = "phone";
    public static final String PLATFORM = "platform";
    public static final String CREDIT = "credit";
    public static final String IS_CURRENT_LOGIN_ACCOUNT = "isCurrentLoginAccount";
    public static final String IS_LAST_LOGIN_ACCOUNT = "isLastLoginAccount";

    /** For ORMLite, which builds an instance for each row it reads. */
    AccountTest() {
    }

    /**
     * Sets only id, userId and nick; all other fields keep their defaults (-1, true or null).
     */
    public AccountTest(int id, int userId, String nick) {
        this.id = id;
        this.userId = userId;
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

}

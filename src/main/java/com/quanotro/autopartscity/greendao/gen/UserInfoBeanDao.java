/*
 * Maps UserInfoBean to the USER_INFO_BEAN table, which has thirteen TEXT columns keyed by the
 * account id string. Four places share one column order: the Properties ordinals, the CREATE TABLE
 * statement, the 1-based bind indexes and the cursor offsets. A column that is added or moved has
 * to be changed in all four together. greenDAO's AbstractDao calls bindValues to write rows and
 * readKey/readEntity to read them. The key is always the entity's own string, so SQLite row ids
 * play no part.
 */
package com.quanotro.autopartscity.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quanotro.autopartscity.bean.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_BEAN", in the form greenDAO's generator gives it.
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, String> {
    /**
     * Must stay equal to the quoted table name that createTable and dropTable write into their
     * SQL.
     */
    public static final String TABLENAME = "USER_INFO_BEAN";

    /** Properties of entity UserInfoBean. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which readEntity uses as offset +
         * ordinal. The true flag marks this as the primary-key column, matching TEXT PRIMARY KEY
         * in createTable.
         */
        public final static Property AccountInfoId = new Property(0, String.class, "accountInfoId", true, "ACCOUNT_INFO_ID");
        public final static Property Telephone = new Property(1, String.class, "telephone", false, "TELEPHONE");
        public final static Property CompanyName = new Property(2, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Userhead = new Property(3, String.class, "userhead", false, "USERHEAD");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property RongToken = new Property(5, String.class, "rongToken", false, "RONG_TOKEN");
        public final static Property OpenareaId = new Property(6, String.class, "openareaId", false, "OPENAREA_ID");
        public final static Property OpenareaName = new Property(7, String.class, "openareaName", false, "OPENAREA_NAME");
        /**
         * isTodaySign, cent and balance are TEXT columns read back as String, like all the others,
         * so this DAO does no parsing to numbers or booleans.
         */
        public final static Property IsTodaySign = new Property(8, String.class, "isTodaySign", false, "IS_TODAY_SIGN");
        public final static Property Cent = new Property(9, String.class, "cent", false, "CENT");
        public final static Property Balance = new Property(10, String.class, "balance", false, "BALANCE");
        public final static Property RepairCode = new Property(11, String.class, "repairCode", false, "REPAIR_CODE");
        public final static Property RepairText = new Property(12, String.class, "repairText", false, "REPAIR_TEXT");
    }

    /**
     * Builds the DAO from a config with no owning session; DaoSession uses the two-argument form
     * below instead.
     */
    public UserInfoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The constructor DaoSession calls, passing its cloned config so that caching follows that
     * session's identity scope.
     */
    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there. With false, as OpenHelper.onCreate passes, an existing
        // table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ACCOUNT_INFO_ID is the only NOT NULL column; the other twelve accept NULL, which
        // bindValues relies on when it skips null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN\" (" +
                "\"ACCOUNT_INFO_ID\" TEXT PRIMARY KEY NOT NULL, \"TELEPHONE\" TEXT, \"COMPANY_NAME\" TEXT, \"USERHEAD\" TEXT, \"ADDRESS\" TEXT, \"RONG_TOKEN\" TEXT, \"OPENAREA_ID\" TEXT, \"OPENAREA_NAME\" TEXT, \"IS_TODAY_SIGN\" TEXT, \"CENT\" TEXT, \"BALANCE\" TEXT, \"REPAIR_CODE\" TEXT, \"REPAIR_TEXT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true, as DevOpenHelper.onUpgrade passes, turns dropping a missing table into a
        // no-op instead of an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN\"");
    }

    /**
     * Fills greenDAO's insert or update statement from the entity: the field with Properties
     * ordinal i goes to bind index i + 1, so telephone (ordinal 1) goes to index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Clearing first matters because the statement can be reused for the next entity. A null
        // field skips its bind and so stays SQL NULL; without the clear it would keep the previous
        // entity's value.
        stmt.clearBindings();
        String accountInfoId = entity.getAccountInfoId();
        // A null id is left unbound and goes in as NULL, which the NOT NULL primary key rejects,
        // so the insert fails.
        if (accountInfoId != null) stmt.bindString(1, accountInfoId);
        String telephone = entity.getTelephone();
        if (telephone != null) stmt.bindString(2, telephone);
        String companyName = entity.getCompanyName();
        if (companyName != null) stmt.bindString(3, companyName);
        String userhead = entity.getUserhead();
        if (userhead != null) stmt.bindString(4, userhead);
        String address = entity.getAddress();
        if (address != null) stmt.bindString(5, address);
        String rongToken = entity.getRongToken();
        if (rongToken != null) stmt.bindString(6, rongToken);
        String openareaId = entity.getOpenareaId();
        if (openareaId != null) stmt.bindString(7, openareaId);
        String openareaName = entity.getOpenareaName();
        if (openareaName != null) stmt.bindString(8, openareaName);
        String isTodaySign = entity.getIsTodaySign();
        if (isTodaySign != null) stmt.bindString(9, isTodaySign);
        String cent = entity.getCent();
        if (cent != null) stmt.bindString(10, cent);
        String balance = entity.getBalance();
        if (balance != null) stmt.bindString(11, balance);
        String repairCode = entity.getRepairCode();
        if (repairCode != null) stmt.bindString(12, repairCode);
        String repairText = entity.getRepairText();
        if (repairText != null) stmt.bindString(13, repairText);
    }

    /**
     * Same binding as the DatabaseStatement overload, for paths that hand over a raw android
     * SQLiteStatement. The two overloads must change together or they write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();
        String accountInfoId = entity.getAccountInfoId();
        if (accountInfoId != null) stmt.bindString(1, accountInfoId);
        String telephone = entity.getTelephone();
        if (telephone != null) stmt.bindString(2, telephone);
        String companyName = entity.getCompanyName();
        if (companyName != null) stmt.bindString(3, companyName);
        String userhead = entity.getUserhead();
        if (userhead != null) stmt.bindString(4, userhead);
        String address = entity.getAddress();
        if (address != null) stmt.bindString(5, address);
        String rongToken = entity.getRongToken();
        if (rongToken != null) stmt.bindString(6, rongToken);
        String openareaId = entity.getOpenareaId();
        if (openareaId != null) stmt.bindString(7, openareaId);
        String openareaName = entity.getOpenareaName();
        if (openareaName != null) stmt.bindString(8, openareaName);
        String isTodaySign = entity.getIsTodaySign();
        if (isTodaySign != null) stmt.bindString(9, isTodaySign);
        String cent = entity.getCent();
        if (cent != null) stmt.bindString(10, cent);
        String balance = entity.getBalance();
        if (balance != null) stmt.bindString(11, balance);
        String repairCode = entity.getRepairCode();
        if (repairCode != null) stmt.bindString(12, repairCode);
        String repairText = entity.getRepairText();
        if (repairText != null) stmt.bindString(13, repairText);
    }

    /**
     * The key is the first column of the row starting at offset; a SQL NULL there gives a null
     * key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from thirteen consecutive columns. The constructor arguments must follow
     * column order: with offset 5, ACCOUNT_INFO_ID comes from cursor column 5 and REPAIR_TEXT from
     * column 17. Each NULL column becomes a null field.
     */
    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        return new UserInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * Refills an existing entity in place, using the same offset-to-field mapping as the
     * constructor form above. Every field is overwritten, including with null where the column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        entity.setAccountInfoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTelephone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserhead(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRongToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOpenareaId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOpenareaName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsTodaySign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBalance(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRepairCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRepairText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * The key is the entity's own account id, so the row id returned by the insert is ignored and
     * nothing is written back into the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        return entity.getAccountInfoId();
    }

    /**
     * A null entity yields a null key here instead of throwing.
     */
    @Override
    public String getKey(UserInfoBean entity) {
        return entity == null ? null : entity.getAccountInfoId();
    }

    /**
     * Dereferences entity without a null check, so it expects a non-null entity. It returns true
     * only when an account id is set.
     */
    @Override
    public boolean hasKey(UserInfoBean entity) {
        return entity.getAccountInfoId() != null;
    }

    /**
     * Returning true lets greenDAO issue updates on this table as well as inserts and deletes.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Holds the single DAO the schema registers, UserInfoBeanDao. It is built on its own copy of the
 * master's config, so each session has its own identity scope, and callers reach it through
 * getUserInfoBeanDao.
 */
package com.quanotro.autopartscity.greendao.gen;

import com.quanotro.autopartscity.bean.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Session of DAO objects, in the form greenDAO's generator gives it. */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig userInfoBeanDaoConfig;
    private final UserInfoBeanDao userInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // clone() gives this session its own config, so the identity scope set on the next line
        // belongs to this session and not to the config in the master's shared map.
        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }
}

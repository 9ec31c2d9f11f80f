package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.User;

/**
 * 用户数据访问
 * 
 */
public interface UserDao {

	User getUser(String username);
}

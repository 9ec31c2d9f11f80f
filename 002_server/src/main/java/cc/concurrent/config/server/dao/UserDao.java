/*
 * MyBatis mapper that reads one row from the users table by exact username.
 */
package cc.concurrent.config.server.dao;

import cc.concurrent.config.server.model.User;

import org.apache.ibatis.annotations.Select;

/**
 * 用户数据访问
 * 
 */
public interface UserDao {

	@Select("select * from users where username = #{username}")
	User getUser(String username);
}

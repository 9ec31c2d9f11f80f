/*
 * Checks a login by loading the user row by name and comparing the given password with the stored
 * BCrypt hash.
 */
package cc.concurrent.config.server.service;

import cc.concurrent.config.server.dao.UserDao;
import cc.concurrent.config.server.model.User;

import com.google.common.base.Preconditions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCrypt;
import org.springframework.stereotype.Component;

/**
 * 用户业务逻辑
 * 
 */
@Component
public class UserService {

	@Autowired
	UserDao userDao;

	/**
	 * 登录校验
	 * 
	 * @param username
	 * @param password
	 * @return 是否成功
	 */
	public boolean login(String username, String password) {
		// Null arguments throw NullPointerException before any lookup.
		Preconditions.checkNotNull(username);
		Preconditions.checkNotNull(password);

		User user = userDao.getUser(username);
		// An unknown username returns false rather than throwing; otherwise checkpw hashes the
		// candidate with the stored hash's salt and compares.
		return user != null ? BCrypt.checkpw(password, user.getPassword()) : false;
	}
}

/*
 * Login account loaded from storage; only the password has a getter.
 */
package cc.concurrent.config.server.model;

/**
 * 用户实体类
 * 
 */
public class User {

	private String username;
	private String password;

	public String getPassword() {
		return password;
	}
}

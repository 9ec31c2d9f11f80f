/*
 * One registered application, known only by its name.
 */
package cc.concurrent.config.server.model;

/**
 * 应用实体类
 * 
 */
public class App {

	private String appName;

	public App() {
	}

	public App(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}
}

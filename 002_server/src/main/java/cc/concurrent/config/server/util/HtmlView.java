/*
 * Plain holder that pairs the HTML rendering of the newest version with that of the previous
 * version.
 */
package cc.concurrent.config.server.util;

/**
 * HTML视图
 * 
 */
public class HtmlView {

	/** 当前最新版本具体信息 */
	private String newHtml;
	/** 上个版本具体信息 */
	private String oldHtml;

	public String getNewHtml() {
		return newHtml;
	}

	public void setNewHtml(String newHtml) {
		this.newHtml = newHtml;
	}

	public String getOldHtml() {
		return oldHtml;
	}

	public void setOldHtml(String oldHtml) {
		this.oldHtml = oldHtml;
	}
}

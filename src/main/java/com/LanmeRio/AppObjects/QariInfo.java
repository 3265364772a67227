package com.LanmeRio.AppObjects;

/**
 * A reciter. QariLink names his audio folder on the server, QariKey is his product id or "Free".
 */
public class QariInfo {

	private String QariName, QariLink, QariKey;

	public String getQariName() { return QariName; }
	public void setQariName(String qariName) { QariName = qariName; }
	public String getQariLink() { return QariLink; }
	public void setQariLink(String qariLink) { QariLink = qariLink; }
	public String getQariKey() { return QariKey; }
	public void setQariKey(String qariKey) { QariKey = qariKey; }
}

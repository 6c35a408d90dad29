package com.ixvelin.chess.tools.mouldutil.analysis.bean;

/**
 * Result of one cell check: ok, or the message that says what failed.
 */
public class CheckInfo {
	
	/**
	 * False by default, so a new CheckInfo reads as failed until setOk(true).
	 */
	private boolean ok;
	
	private String info;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	
}

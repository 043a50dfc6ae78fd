/*
 * Carries seven strings for one server request through plain accessors with no checks or encoding,
 * so each setter stores exactly what it is given, null included.
 */
package com.evtevex.server;

/**
 * The check-in request's address and its query parts, each already in "name=value" form;
 * ServerInteractTask joins them in this order.
 */
public class ServerRequest {
	/**
	 * Only url holds the address itself; the six fields after it are the query parts.
	 */
	private String url;
	private String gameId;
	private String channelId;
	private String imei;
	private String version;
	private String level;
	private String dpi;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDpi() {
		return dpi;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}
}

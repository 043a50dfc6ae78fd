/*
 * Carries the fields of one server reply. ServerInteractTask.parseXML fills it through the
 * setters, one XML tag per field, and passes it to AsyncTaskListener.setResponse. A tag that is
 * missing, empty or not a valid integer leaves its field at the Java default, which is 0 or null.
 */
package com.evtevex.server;

public class ServerResponse {

	/**
	 * Parsed from "en". A response that reaches setResponse holds 0 here, because only replies
	 * whose "en" text is "0" get parsed.
	 */
	public int errno;
	/**
	 * This field and the next five are read from the tags "ai", "wi", "ci", "si", "st" and "sl",
	 * in that order.
	 */
	public int adId;
	public int awardId;
	public int acmId;
	public int specialId;
	public int specialAdTimes;
	public int specialAdInterval;
	/**
	 * Starts at 0 and stays 0 when "fu" is absent or not numeric.
	 */
	public int forceUpdate = 0;
	public String updateUrl;
	public int hasPromo;
	public String promoPicUrl;
	public String promoDownUrl;
	
	public int getHasPromo() {
		return hasPromo;
	}
	
	public void setHasPromo(int hasPromo) {
		this.hasPromo = hasPromo;
	}
	public String getPromoPicUrl() {
		return promoPicUrl;
	}
	
	public void setPromoPicUrl(String promoPicUrl) {
		this.promoPicUrl = promoPicUrl;
	}
	
	public String getPromoDownUrl() {
		return promoDownUrl;
	}
	
	public void setPromoDownUrl(String promoDownUrl) {
		this.promoDownUrl = promoDownUrl;
	}
	
	public int getSpecialId() {
		return specialId;
	}
	
	public void setSpecialId(int specialId) {
		this.specialId = specialId;
	}
	
	public int getAdId() {
		return adId;
	}
	
	public void setAdId(int adId) {
		this.adId = adId;
	}
	
	public int getSpecialAdTimes() {
		return specialAdTimes;
	}
	
	public void setSpecialAdTimes(int specialAdTimes) {
		this.specialAdTimes = specialAdTimes;
	}
	
	public int getSpecialAdInterval() {
		return specialAdInterval;
	}
	
	public void setSpecialAdInterval(int specialAdInterval) {
		this.specialAdInterval = specialAdInterval;
	}
	
	public int getErrno() {
		return errno;
	}
	
	public void setErrno(int errno) {
		this.errno = errno;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public int getAwardId() {
		return awardId;
	}

	public void setAwardId(int awardId) {
		this.awardId = awardId;
	}

	public int getAcmId() {
		return acmId;
	}

	public void setAcmId(int acmId) {
		this.acmId = acmId;
	}
	
}

/*
 * Holds one cached response: the body bytes under a lookup key, a request date string, creation
 * and expiration times in seconds, and the cache type. The policies build it from a response and
 * hand it to the cache and the file manager.
 */
package com.zalrevo.api.request.objects;

import com.zalrevo.api.request.cache.CacheManager;

public class Request {

	private long createDate;
	private String key;
	private byte[] data;
	private String requestDate;
	private long expirationDate;
	private CacheManager.CacheType cacheType;

	/**
	 * An empty entry whose expiration of 0 counts as already expired for the cache-first policy,
	 * and whose create date of 0 is what goes into the timer header when nothing is cached.
	 */
	public Request() {
		this.key = null;
		this.data = null;
		this.requestDate = null;
		this.createDate = 0;
		this.expirationDate = 0;
		this.cacheType = null;
	}

	/**
	 * cacheType is parsed by Enum.valueOf, so a name that matches no CacheType constant throws
	 * IllegalArgumentException and null throws NullPointerException.
	 */
	public Request(String key, byte[] data, String requestDate, long createDate, long expirationDate, String cacheType) {
		this.key = key;
		this.data = data;
		this.requestDate = requestDate;
		this.createDate = createDate;
		this.expirationDate = expirationDate;
		this.cacheType = CacheManager.CacheType.valueOf(cacheType);
	}

	public Request(String key, byte[] data, String requestDate, long createDate, long expirationDate, CacheManager.CacheType cacheType) {
		this.key = key;
		this.data = data;
		this.requestDate = requestDate;
		this.createDate = createDate;
		this.expirationDate = expirationDate;
		this.cacheType = cacheType;
	}

	public CacheManager.CacheType getCacheType() {
		return cacheType;
	}

	public void setCacheType(CacheManager.CacheType cacheType) {
		this.cacheType = cacheType;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] dataFile) {
		this.data = dataFile;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

}

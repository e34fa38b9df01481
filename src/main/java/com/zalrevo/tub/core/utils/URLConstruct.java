/*
 * Builds a URL from a fixed endpoint plus a tag template. Each key given to Set is applied to the
 * template with UtilsStrings.replace, using its value. The result is cached in _tag and rebuilt
 * after any Set.
 */
package com.zalrevo.tub.core.utils;

import com.zalrevo.utils.tools.UtilsStrings;

import java.util.HashMap;

public class URLConstruct{
	private String url;
	private String tag;
	private HashMap<String,String> changes;
	private String _tag;
	
	public URLConstruct(String endpoint, String tag) {
		url	= endpoint;
		this.tag = tag;
		
		changes = new HashMap<String, String>();
	}
	
	public void Set(String tag, String value) {
		add(tag, value);
	}


	public void Set(String tag, Boolean value) {
		if(value) add(tag,"true");
		else add(tag,"false");
	}
	
	public String getUrl() {
		changeTag();
		return url + _tag;
		
	}
	
	public String getTag() {
		changeTag();
		return _tag;
	}
	
	/**
	 * Setting a key again overwrites its value; clearing _tag forces changeTag to rebuild on the
	 * next read.
	 */
	private void add(String key, String value) {
		_tag = null;
		if (changes.containsKey(key)) changes.remove(key);
		changes.put(key, value);
		
	}
	
	private void changeTag() {
		if (_tag == null){
			_tag = tag;
			for (String s: changes.keySet()){
				_tag = UtilsStrings.replace(_tag, s, changes.get(s));
			}
		}
	}
}

/*
 * Concrete file settings that pass the output path to FileSettings unchanged.
 */
package com.zalrevo.api.request.settings;

public class GenericFileSettings extends FileSettings {
	
	public GenericFileSettings(String outputPath){
		super(outputPath);
	}
}

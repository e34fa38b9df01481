package com.zalrevo.api.request.objects;

import com.zalrevo.utils.tools.UtilsBase64;

/**
 * The request library's name for UtilsBase64: its output is URL-safe and has no line breaks, so it
 * can name a file.
 */
public class Base64 extends UtilsBase64 {
}

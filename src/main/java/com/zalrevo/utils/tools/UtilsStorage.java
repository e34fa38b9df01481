/*
 * An empty class that declares no fields or methods.
 */
package com.zalrevo.utils.tools;

public class UtilsStorage {
}

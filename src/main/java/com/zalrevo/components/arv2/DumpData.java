/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrevo.components.arv2;

public class DumpData{
}

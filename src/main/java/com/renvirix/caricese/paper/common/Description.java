/*
 * Declares a runtime-visible annotation that holds one required string value.
 */
package com.renvirix.caricese.paper.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Description
{
	String value();
}

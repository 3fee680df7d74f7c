// Stand-in for the maker's base library (com.yy), which can't be had: names the table FinalDb keeps a class in.
package com.yy.util.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	/** 表名，空时用类名 */
	String name() default "";
}

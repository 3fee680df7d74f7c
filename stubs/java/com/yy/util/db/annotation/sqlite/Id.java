// Stand-in for the maker's base library (com.yy), which can't be had: marks the primary key field for FinalDb.
package com.yy.util.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	/** 列名，空时用字段名 */
	String column() default "";
}

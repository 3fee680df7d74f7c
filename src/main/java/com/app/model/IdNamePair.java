/*
 * Simple mutable pair of a string ID and a name, each with a getter and setter.
 */
package com.app.model;

import java.io.Serializable;

/**
 * id与名称
 */
public class IdNamePair implements Serializable {
	private static final long serialVersionUID = 189155598745519280L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

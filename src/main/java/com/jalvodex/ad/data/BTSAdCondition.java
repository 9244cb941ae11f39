package com.jalvodex.ad.data;

import com.jalvodex.model.BTSModelBase;

import annotation.JsonField;

/**
 * Condition entry read from JSON. Each field binds to the name in its annotation.
 */
public class BTSAdCondition extends BTSModelBase {
	@JsonField(name = "key")
	public String key;
	@JsonField(name = "value")
	public int value;
	@JsonField(name = "expression")
	public String expression;
	@JsonField(name = "extra")
	public String extra;
}

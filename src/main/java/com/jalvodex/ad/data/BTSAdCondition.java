/*
 * JSON model for a single condition entry, mapping the keys key, value, expression and extra onto
 * public fields through fastjson2.
 */
package com.jalvodex.ad.data;

import com.jalvodex.model.BTSModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSAdCondition extends BTSModelBase {
	@JSONField(name = "key")
	public String key;
	@JSONField(name = "value")
	public int value;
	@JSONField(name = "expression")
	public String expression;
	@JSONField(name = "extra")
	public String extra;
}

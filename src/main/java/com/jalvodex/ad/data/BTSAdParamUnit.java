/*
 * JSON model for one parameter unit: two string values, a test value, a request count and a
 * fractional delay, each bound to a capitalized key.
 */
package com.jalvodex.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSAdParamUnit {
	@JSONField(name = "Value")
	public String Value;
	@JSONField(name = "OtherValue")
	public String OtherValue;
	@JSONField(name = "Requests")
	public int Requests;
	@JSONField(name = "TestValue")
	public String TestValue;
	@JSONField(name = "Delay")
	public double Delay;
}

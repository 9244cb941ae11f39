package com.jalvodex.ad.data;

import annotation.JsonField;

/**
 * Parameter unit read from JSON. Delay is a double, so fractional values are kept.
 */
public class BTSAdParamUnit {
	@JsonField(name = "Value")
	public String Value;
	@JsonField(name = "OtherValue")
	public String OtherValue;
	@JsonField(name = "Requests")
	public int Requests;
	@JsonField(name = "TestValue")
	public String TestValue;
	@JsonField(name = "Delay")
	public double Delay;
}

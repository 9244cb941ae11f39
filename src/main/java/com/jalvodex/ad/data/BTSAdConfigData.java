/*
 * JSON model for one ad configuration entry. fastjson2 annotations bind each capitalized JSON key
 * to the field of the same name.
 */
package com.jalvodex.ad.data;

import com.jalvodex.model.BTSModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

public class BTSAdConfigData extends BTSModelBase {
	@JSONField(name = "Idx")
	public String Idx;
	/**
	 * Keys absent from the JSON leave int fields at Java's default 0 and String fields null, so
	 * readers must treat 0 and null as unset.
	 */
	@JSONField(name = "AdType")
	public int AdType;
	@JSONField(name = "CdTime")
	public int CdTime;
	@JSONField(name = "Status")
	public int Status;
	@JSONField(name = "AdIdx")
	public String AdIdx;
	@JSONField(name = "Evaluator")
	public String Evaluator;
	@JSONField(name = "Value")
	public String Value;
	@JSONField(name = "CpPlaceId")
	public String CpPlaceId;
	@JSONField(name = "ConditionCode")
	public String ConditionCode;
	@JSONField(name = "ProtectionTime")
	public int ProtectionTime;
	@JSONField(name = "Total")
	public int Total;
	@JSONField(name = "RefreshTime")
	public int RefreshTime;
}

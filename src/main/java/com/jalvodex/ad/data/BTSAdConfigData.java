package com.jalvodex.ad.data;

import com.jalvodex.model.BTSModelBase;

import annotation.JsonField;

/**
 * Per-placement ad config read from JSON. The annotation names are the keys, case included, so a
 * field can be renamed only if its annotation keeps the key.
 */
public class BTSAdConfigData extends BTSModelBase {
	@JsonField(name = "Idx")
	public String Idx;
	@JsonField(name = "AdType")
	public int AdType;
	@JsonField(name = "CdTime")
	public int CdTime;
	@JsonField(name = "Status")
	public int Status;
	@JsonField(name = "AdIdx")
	public String AdIdx;
	@JsonField(name = "Evaluator")
	public String Evaluator;
	@JsonField(name = "Value")
	public String Value;
	@JsonField(name = "CpPlaceId")
	public String CpPlaceId;
	@JsonField(name = "ConditionCode")
	public String ConditionCode;
	@JsonField(name = "ProtectionTime")
	public int ProtectionTime;
	@JsonField(name = "Total")
	public int Total;
	@JsonField(name = "RefreshTime")
	public int RefreshTime;
}

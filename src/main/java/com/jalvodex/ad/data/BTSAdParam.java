/*
 * Pooled parameter set for an ad request, serialized through fastjson2. Create takes an instance
 * from ObjectPool and clears every field, and Recycle returns it. cloneAdParam copies all fields
 * into a second pooled instance, so the copy can be recycled apart from its source.
 */
package com.jalvodex.ad.data;

import androidx.annotation.NonNull;

import com.jalvodex.model.BTSModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import pool.ObjectPool;

public class BTSAdParam extends BTSModelBase {
	@JSONField(name = "mType")
	public int mType;
	@JSONField(name = "mCpPlaceId")
	public String mCpPlaceId;
	@JSONField(name = "mValue")
	public int mValue;
	@JSONField(name = "mRoundCount")
	public int mRoundCount;
	@JSONField(name = "mStage")
	public int mStage;
	@JSONField(name = "mHeight")
	public int mHeight;
	@JSONField(name = "mWidth")
	public int mWidth;
	@JSONField(name = "mPosY")
	public int mPosY;
	@JSONField(name = "mPosX")
	public int mPosX;
	@JSONField(name = "mParamIdx")
	public int mParamIdx;
	@JSONField(name = "mIdx")
	public int mIdx;
	@JSONField(name = "mGameCount")
	public int mGameCount;
	@JSONField(name = "mAdCustomPlatform")
	public String mAdCustomPlatform;

	@NonNull
	public static BTSAdParam Create() {
		BTSAdParam r = (BTSAdParam) ObjectPool.obtain(BTSAdParam.class);
		// Clearing on every obtain keeps values from a recycled instance out of the new request.
		r.clear();
		return r;
	}

	public void Recycle() {
		ObjectPool.recycle(this);
	}

	@Override
	public void clear() {
		mType = 0;
		mCpPlaceId = null;
		mValue = 0;
		mRoundCount = 0;
		mStage = 0;
		mHeight = 0;
		mWidth = 0;
		mPosY = 0;
		mPosX = 0;
		mParamIdx = 0;
		mIdx = 0;
		mGameCount = 0;
		mAdCustomPlatform = null;
	}

	@NonNull
	public BTSAdParam cloneAdParam() {
		BTSAdParam adParam = Create();
		adParam.mType = this.mType;
		adParam.mCpPlaceId = this.mCpPlaceId;
		adParam.mValue = this.mValue;
		adParam.mRoundCount = this.mRoundCount;
		adParam.mStage = this.mStage;
		adParam.mHeight = this.mHeight;
		adParam.mWidth = this.mWidth;
		adParam.mPosX = this.mPosX;
		adParam.mPosY = this.mPosY;
		adParam.mParamIdx = this.mParamIdx;
		adParam.mIdx = this.mIdx;
		adParam.mGameCount = this.mGameCount;
		adParam.mAdCustomPlatform = this.mAdCustomPlatform;
		return adParam;
	}
}

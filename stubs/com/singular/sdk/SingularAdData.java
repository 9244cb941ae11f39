// Stand-in for Singular's ad revenue record (com.singular.sdk.SingularAdData): a JSON object
// filled by its constructor and the with... builders.
package com.singular.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SingularAdData extends JSONObject {
    public SingularAdData(String adPlatform, String currency, double revenue) {
        with("ad_platform", adPlatform);
        with("ad_currency", currency);
        try {
            put("ad_revenue", revenue);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private SingularAdData with(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public SingularAdData withAdGroupId(String id) {
        return with("ad_group_id", id);
    }

    public SingularAdData withAdGroupName(String name) {
        return with("ad_group_name", name);
    }

    public SingularAdData withAdGroupPriority(String priority) {
        return with("ad_group_priority", priority);
    }

    public SingularAdData withAdGroupType(String type) {
        return with("ad_group_type", type);
    }

    public SingularAdData withAdPlacementName(String name) {
        return with("ad_placement_name", name);
    }

    public SingularAdData withAdType(String type) {
        return with("ad_type", type);
    }

    public SingularAdData withAdUnitId(String id) {
        return with("ad_unit_id", id);
    }

    public SingularAdData withAdUnitName(String name) {
        return with("ad_unit_name", name);
    }

    public SingularAdData withImpressionId(String id) {
        return with("impression_id", id);
    }

    public SingularAdData withNetworkName(String name) {
        return with("network_name", name);
    }

    public SingularAdData withPlacementId(String id) {
        return with("placement_id", id);
    }

    public SingularAdData withPrecision(String precision) {
        return with("precision", precision);
    }
}

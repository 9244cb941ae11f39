// Stand-in for the AppLovin MAX SDK's segment set (com.applovin.mediation.MaxSegmentCollection).
package com.applovin.mediation;

import java.util.ArrayList;
import java.util.List;

public class MaxSegmentCollection {
    private final List<MaxSegment> segments = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MaxSegmentCollection collection = new MaxSegmentCollection();

        public Builder addSegment(MaxSegment segment) {
            collection.segments.add(segment);
            return this;
        }

        public MaxSegmentCollection build() {
            return collection;
        }
    }
}

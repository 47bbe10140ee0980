/*
 * Builds an ordered, read-only map of request header names to values through a mutable Builder.
 */
package com.valretix.common.http.builder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求头
 */
public class Headers {
    private final Map<String, String> values;

    private Headers(Builder builder) {
        // The map is copied before it is wrapped, so headers added to the Builder after build() do
        // not reach this Headers.
        values = Collections.unmodifiableMap(new LinkedHashMap<>(builder.values));
    }

    public Map<String, String> toMap() {
        return values;
    }

    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder addHeader(String name, String value) {
            // A repeated name replaces the earlier value but keeps the position where that name
            // was first added.
            values.put(name, value);
            return this;
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
